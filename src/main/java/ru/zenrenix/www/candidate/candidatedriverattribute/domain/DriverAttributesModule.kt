package ru.zenrenix.www.candidate.candidatedriverattribute.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface DriverAttributesModule {

    @Binds
    fun bindDriverAttributesInteractor(model: DriverAttributesModel): DriverAttributesInteractor

    /** The candidate driver's id the attribute sheet edits, kept apart from other Long bindings. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class DriverAttributesDriverId
}
