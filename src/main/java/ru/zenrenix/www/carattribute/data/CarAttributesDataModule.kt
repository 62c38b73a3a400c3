/*
 * A Hilt module in the activity component that supplies CarAttributesRepositoryImpl wherever a
 * CarAttributesRepository is injected.
 */
package ru.zenrenix.www.carattribute.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface CarAttributesDataModule {

    @Binds
    fun bindCarAttributesRepository(repository: CarAttributesRepositoryImpl): CarAttributesRepository
}
