package ru.zenrenix.www.core.data.location

import io.reactivex.Observable

/**
 * The device's position: fixes while connected, whether fixes are arriving (the location
 * status), and whether the location setting is on.
 */
interface LocationSource {

    /** True while fixes keep arriving. */
    val lastStatus: Boolean

    fun connect()

    fun disconnect()

    fun getLastLocation(): GeoLocation?

    fun observeLocation(): Observable<GeoLocation>

    fun observeLocationStatus(): Observable<Boolean>

    fun getIsLocationOn(): Boolean

    fun observeIsLocationOn(): Observable<Boolean>

    /** Starts watching the location setting, while a screen shows it. */
    fun registerGpsStatusReceiver()

    fun unregisterGpsStatusReceiver()
}
