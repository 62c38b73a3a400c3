package ru.zenrenix.www.location.provider

import android.location.Location

/** A source of position fixes and satellite counts: the platform's GPS or the fused provider. */
interface LocationProvider {

    fun connect(locationProviderListener: LocationProviderListener)

    fun disconnect()

    fun isConnected(): Boolean

    fun getLastLocation(): Location?
}
