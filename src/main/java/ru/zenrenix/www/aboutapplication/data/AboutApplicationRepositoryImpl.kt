/*
 * Answers the about screen's questions from PermissionSource, the Preferences singleton and
 * AppPreference. Each call reads the current value, so results follow permission changes made
 * while the screen is open.
 */
package ru.zenrenix.www.aboutapplication.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class AboutApplicationRepositoryImpl @Inject constructor(
    private val permissionSource: PermissionSource,
    private val appPreference: AppPreference
) : AboutApplicationRepository {

    override fun locationPermissionGranted() = permissionSource.isLocationPermissionGranted

    override fun writePermissionGranted() = permissionSource.isWritePermissionGranted

    override fun isNotificationPermissionGranted() = permissionSource.isNotificationPermissionGranted

    /**
     * Granted means PermissionSource sees no need to show the overlay permission prompt.
     */
    override fun overlayPermissionGranted() = !permissionSource.needShowOverlayPermission()

    override fun useGoogleServices() = Preferences.isUseGoogleService()

    /** MIUI asks for the overlay permission on its own settings screen. */
    override fun getDeviceType() = if (permissionSource.isMIUI) DeviceTypeEnum.MiuiDevice else DeviceTypeEnum.RegularDevice

    /**
     * fromCallable reads lastDriverId when subscribed, not when the Observable is built, and emits
     * it once.
     */
    override fun getDriverPayId(): Observable<String> = Observable.fromCallable { appPreference.lastDriverId }
}
