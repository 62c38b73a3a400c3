package ru.zenrenix.www.candidate.candidatecarattribute.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface CarAttributesModule {

    @Binds
    fun bindCarAttributesInteractor(model: CarAttributesModel): CarAttributesInteractor

    /** The candidate car's id the attribute sheet edits, kept apart from other Long bindings. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CarAttributesCarId
}
