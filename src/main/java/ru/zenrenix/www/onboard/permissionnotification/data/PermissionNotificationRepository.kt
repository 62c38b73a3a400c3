/*
 * Answers whether notification permission is granted now; the model asks again on each refresh.
 */
package ru.zenrenix.www.onboard.permissionnotification.data

interface PermissionNotificationRepository {

    fun isPermissionGranted(): Boolean
}
