/*
 * Keeps the overlay permission grant as state, re-read from the repository on each
 * refreshPermission and published through updateState.
 */
package ru.zenrenix.www.onboard.permissionoverlay.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.onboard.permissionoverlay.data.PermissionOverlayRepository

/**
 * The repository is queried during construction, so the first state already holds the current
 * grant.
 */
class PermissionOverlayModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PermissionOverlayRepository
) : BaseModel<PermissionOverlayState>(PermissionOverlayState(repository.isPermissionGranted()), schedulers),
    PermissionOverlayInteractor {

    override fun refreshPermission() {
        updateState(getState().copy(isPermissionGranted = repository.isPermissionGranted()))
    }
}
