/*
 * Treats overlay as granted exactly when PermissionSource says the overlay permission need not be
 * shown.
 */
package ru.zenrenix.www.onboard.permissionoverlay.data

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class PermissionOverlayRepositoryImpl @Inject constructor(
    private val permissionSource: PermissionSource
) : PermissionOverlayRepository {

    override fun isPermissionGranted() = !permissionSource.needShowOverlayPermission()
}
