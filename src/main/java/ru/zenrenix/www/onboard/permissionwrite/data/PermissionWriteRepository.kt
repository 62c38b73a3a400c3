/*
 * Answers whether the permission asked for on the write page is granted.
 */
package ru.zenrenix.www.onboard.permissionwrite.data

interface PermissionWriteRepository {

    fun isPermissionGranted(): Boolean
}
