/*
 * Keeps the notification page state as the current grant plus a one-off request flag. Each update
 * builds a whole new state from the repository.
 */
package ru.zenrenix.www.onboard.permissionnotification.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.onboard.permissionnotification.data.PermissionNotificationRepository

class PermissionNotificationModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PermissionNotificationRepository
) : BaseModel<PermissionNotificationState>(
    PermissionNotificationState(isPermissionGranted = repository.isPermissionGranted()),
    schedulers
), PermissionNotificationInteractor {

    /**
     * The system request is shown only while notifications are not allowed.
     */
    override fun onSwitchOn() {
        val isGranted = repository.isPermissionGranted()
        // If permission is denied, the state is (granted false, request true), which makes the
        // presenter ask the system. If it is granted, the request flag is false.
        updateState(PermissionNotificationState(isPermissionGranted = isGranted, showRequestPermission = !isGranted))
    }

    override fun refreshPermission() {
        // Rebuilding from scratch leaves showRequestPermission at its default instead of carrying
        // the last request over.
        updateState(PermissionNotificationState(isPermissionGranted = repository.isPermissionGranted()))
    }
}
