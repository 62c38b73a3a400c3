/*
 * Legacy satellite reporter registered by FusedLocationProvider before API N. On each
 * satellite-status event it refreshes the provider's shared GpsStatus and reports the satellites
 * used in the fix with positive SNR.
 */
package ru.zenrenix.www.location.provider

import android.Manifest
import android.content.pm.PackageManager
import android.location.GpsStatus
import androidx.core.content.ContextCompat

internal class GpsStatusListener(
    private val provider: FusedLocationProvider
) : GpsStatus.Listener {

    override fun onGpsStatusChanged(event: Int) {
        // Checked again on every event because getGpsStatus requires fine-location permission.
        if (ContextCompat.checkSelfPermission(
                provider.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Other event types, such as start, stop and first fix, are ignored.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            provider.gpsStatus = provider.locationManager.getGpsStatus(provider.gpsStatus)
            val status = provider.gpsStatus ?: return

            val satellites = status.satellites
                .filter { it.usedInFix() }
                .filter { it.snr > 0.0f }
                .map { it.toGeoSatellite() }

            provider.locationProviderListener?.onSatellitesChanged(satellites)
        }
    }
}
