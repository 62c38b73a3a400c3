/*
 * Keeps the write permission grant as state, re-read through PermissionWriteRepository on each
 * refreshPermission and published through updateState.
 */
package ru.zenrenix.www.onboard.permissionwrite.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.onboard.permissionwrite.data.PermissionWriteRepository

/**
 * The grant is read during construction, so the first state is already current.
 */
class PermissionWriteModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PermissionWriteRepository
) : BaseModel<PermissionWriteState>(PermissionWriteState(repository.isPermissionGranted()), schedulers),
    PermissionWriteInteractor {

    override fun refreshPermission() {
        updateState(getState().copy(isPermissionGranted = repository.isPermissionGranted()))
    }
}
