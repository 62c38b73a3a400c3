/*
 * Binds PermissionLocationRepositoryImpl as the PermissionLocationRepository for fragment-level
 * injection, where PermissionLocationModel needs it.
 */
package ru.zenrenix.www.onboard.permissionlocation.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionLocationRepositoryModule {

    @Binds
    fun bindPermissionLocationRepository(impl: PermissionLocationRepositoryImpl): PermissionLocationRepository
}
