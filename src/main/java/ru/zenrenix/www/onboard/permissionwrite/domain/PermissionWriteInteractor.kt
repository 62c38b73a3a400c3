/*
 * The write page's model contract: its state plus a re-check of the grant.
 */
package ru.zenrenix.www.onboard.permissionwrite.domain

import ru.zenrenix.www.core.domain.Interactor

interface PermissionWriteInteractor : Interactor<PermissionWriteState> {

    fun refreshPermission()
}
