package ru.zenrenix.www.aboutapplication.data

import io.reactivex.Observable
import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum

interface AboutApplicationRepository {

    fun locationPermissionGranted(): Boolean

    fun writePermissionGranted(): Boolean

    fun isNotificationPermissionGranted(): Boolean

    fun overlayPermissionGranted(): Boolean

    fun useGoogleServices(): Boolean

    fun getDeviceType(): DeviceTypeEnum

    /** The driver's id in the service, shown so that support can find him. */
    fun getDriverPayId(): Observable<String>
}
