/*
 * Lets Hilt supply PermissionOverlayRepositoryImpl wherever the fragment graph asks for
 * PermissionOverlayRepository, as PermissionOverlayModel's constructor does.
 */
package ru.zenrenix.www.onboard.permissionoverlay.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionOverlayRepositoryModule {

    @Binds
    fun bindPermissionOverlayRepository(impl: PermissionOverlayRepositoryImpl): PermissionOverlayRepository
}
