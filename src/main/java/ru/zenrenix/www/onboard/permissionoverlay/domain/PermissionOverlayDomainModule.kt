/*
 * Hilt gives PermissionOverlayModel wherever the fragment graph asks for
 * PermissionOverlayInteractor, which is how PermissionOverlayPresenter gets its model.
 */
package ru.zenrenix.www.onboard.permissionoverlay.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionOverlayDomainModule {

    @Binds
    fun bindPermissionOverlayInteractor(model: PermissionOverlayModel): PermissionOverlayInteractor
}
