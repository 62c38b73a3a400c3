/*
 * Reduces each GNSS satellite update to the satellites used in the fix with a positive signal, and
 * passes that list to the provider's current listener.
 */
package ru.zenrenix.www.location.provider

import android.location.GnssStatus

internal class GnssStatusCallback(
    private val provider: FusedLocationProvider
) : GnssStatus.Callback() {

    override fun onSatelliteStatusChanged(status: GnssStatus) {
        val satellites = (0 until status.satelliteCount)
            .filter { status.usedInFix(it) }
            .filter { status.getCn0DbHz(it) > 0.0f }
            .map { status.toGeoSatellite(it) }

        provider.locationProviderListener?.onSatellitesChanged(satellites)
    }
}
