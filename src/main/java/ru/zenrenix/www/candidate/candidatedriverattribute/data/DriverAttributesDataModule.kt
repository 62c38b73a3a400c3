/*
 * Binds DriverAttributesRepositoryImpl to DriverAttributesRepository in the activity component,
 * whose bindings the fragment components beneath it, such as DriverAttributesModel's, can also
 * reach.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesRepository

@Module
@InstallIn(ActivityComponent::class)
interface DriverAttributesDataModule {

    @Binds
    fun bindDriverAttributesRepository(repository: DriverAttributesRepositoryImpl): DriverAttributesRepository
}
