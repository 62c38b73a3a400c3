/*
 * Handles the switch-on tap, and re-reads the grant after results and on resume.
 */
package ru.zenrenix.www.onboard.permissionnotification.domain

import ru.zenrenix.www.core.domain.Interactor

interface PermissionNotificationInteractor : Interactor<PermissionNotificationState> {

    fun onSwitchOn()

    fun refreshPermission()
}
