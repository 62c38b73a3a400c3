/*
 * Hilt module that supplies CarAttributesRepositoryImpl wherever a CarAttributesRepository is
 * injected, installed in the activity component so the fragment-level CarAttributesModel can reach
 * it.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesRepository

@Module
@InstallIn(ActivityComponent::class)
interface CarAttributesDataModule {

    @Binds
    fun bindCarAttributesRepository(repository: CarAttributesRepositoryImpl): CarAttributesRepository
}
