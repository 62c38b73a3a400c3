/*
 * The overlay page's model contract: its state plus a re-check of the grant.
 */
package ru.zenrenix.www.onboard.permissionoverlay.domain

import ru.zenrenix.www.core.domain.Interactor

interface PermissionOverlayInteractor : Interactor<PermissionOverlayState> {

    fun refreshPermission()
}
