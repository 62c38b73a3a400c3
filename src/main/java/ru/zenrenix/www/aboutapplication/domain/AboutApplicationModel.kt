/*
 * Holds the about-application screen state. The constructor builds it from repository permission
 * and device checks, and each interactor call replaces it with a modified copy through
 * updateState. onResume refreshes the permissions, getDriverPayId stores emitted ids, and
 * onPermissionResult leaves non-regular device mode.
 */
package ru.zenrenix.www.aboutapplication.domain

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.aboutapplication.data.AboutApplicationRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum

/**
 * Permission flags are read once here and stay as read until onResume queries the repository
 * again. isMIUI is true for every device type except RegularDevice.
 */
class AboutApplicationModel @Inject constructor(
        schedulers: RxSchedulers,
        private val repository: AboutApplicationRepository
):BaseModel<AboutApplicationState>(
        AboutApplicationState(
                permissionsState = PermissionsState(
                        isLocationGranted = repository.locationPermissionGranted(),
                        isWriteGranted = repository.writePermissionGranted(),
                        isNotificationGranted = repository.isNotificationPermissionGranted(),
                        isOverlayGranted = repository.overlayPermissionGranted(),
                        useGoogleServices = repository.useGoogleServices()
                ),
                deviceType = repository.getDeviceType(),
                isMIUI = repository.getDeviceType() != DeviceTypeEnum.RegularDevice
        ),
        schedulers
), AboutApplicationInteractor {

    /**
     * Nothing is stored until the returned Observable is subscribed; each emitted id then
     * overwrites payDriverId.
     */
    override fun getDriverPayId(): Observable<String>
            = repository.getDriverPayId().doOnNext { payId ->
        updateState(
                getState().copy(
                        payDriverId = payId
                )
        )
    }

    /**
     * The two successive updates leave copySettings false, so the true value exists only in the
     * intermediate state.
     */
    override fun copySettingsToClipBoard() {
        updateState(
                getState().copy(
                        copySettings = true
                )
        )
        updateState(
                getState().copy(
                        copySettings = false
                )
        )
    }

    /**
     * Replaces the whole PermissionsState with fresh repository reads, keeping deviceType, isMIUI,
     * payDriverId and copySettings as they were.
     */
    override fun onResume() {
        updateState(
            getState().copy(
                    permissionsState = PermissionsState(
                            isLocationGranted = repository.locationPermissionGranted(),
                            isWriteGranted = repository.writePermissionGranted(),
                            isNotificationGranted = repository.isNotificationPermissionGranted(),
                            useGoogleServices = repository.useGoogleServices(),
                            isOverlayGranted = repository.overlayPermissionGranted()
                    )
            )
        )
    }

    override fun onPermissionResult() {
        // Acts only on a non-regular device; the first call clears isMIUI, so later calls change
        // nothing.
        if (getState().isMIUI) {
            updateState(getState().copy(deviceType = DeviceTypeEnum.RegularDevice, isMIUI = false))
        }
    }
}
