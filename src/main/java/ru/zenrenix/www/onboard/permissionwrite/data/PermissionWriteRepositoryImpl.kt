/*
 * Passes the question straight to PermissionSource.isWritePermissionGranted, so each call re-reads
 * the grant and nothing is cached here.
 */
package ru.zenrenix.www.onboard.permissionwrite.data

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class PermissionWriteRepositoryImpl @Inject constructor(
    private val permissionSource: PermissionSource
) : PermissionWriteRepository {

    override fun isPermissionGranted() = permissionSource.isWritePermissionGranted()
}
