/*
 * Reads the notification grant from PermissionSource on every call, so the model sees changes made
 * while the page was away.
 */
package ru.zenrenix.www.onboard.permissionnotification.data

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class PermissionNotificationRepositoryImpl @Inject constructor(
    private val permissionSource: PermissionSource
) : PermissionNotificationRepository {

    override fun isPermissionGranted() = permissionSource.isNotificationPermissionGranted()
}
