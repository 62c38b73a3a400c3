/*
 * Delivers locations from the platform LocationManager to one LocationProviderListener, with this
 * class acting as both the LocationListener and the legacy GpsStatus.Listener. With fine-location
 * permission, connect registers for GPS and network updates and, below API R, for satellite
 * status. disconnect clears the listener and removes those registrations. Reported satellites are
 * limited to those used in the fix with positive SNR. getLastLocation asks the best provider for
 * its last known fix.
 */
package ru.zenrenix.www.location.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat

class StandardLocationProvider(
    private val context: Context,
    private val updateInterval: Long,
    private val minDistance: Float
) : LocationProvider,
    LocationListener,
    GpsStatus.Listener {

    /**
     * This is null before connect and after disconnect, and onLocationChanged and
     * onGpsStatusChanged then drop their events.
     */
    private var locationProviderListener: LocationProviderListener? = null
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private var isConnected = false

    /**
     * Passed back to getGpsStatus so the manager can refill the same object.
     */
    private var gpsStatus: GpsStatus? = null

    override fun connect(locationProviderListener: LocationProviderListener) {
        this.locationProviderListener = locationProviderListener

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The listener stays set here, while isConnected keeps its previous value.
            return
        }

        // If the GPS request throws, the network request is still made. isConnected becomes true
        // only if at least one of them was registered.
        var registered = false
        try {
            registered = runCatching {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    updateInterval,
                    minDistance,
                    this
                )
            }.isSuccess

            // If this throws, the catch shows a toast, registered keeps the GPS result, and the
            // satellite listener below is skipped.
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                updateInterval,
                minDistance,
                this
            )
            registered = true

            // From API R the legacy status listener is never registered, so no satellite lists are
            // reported on those releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                locationManager.addGpsStatusListener(this)
            }
        } catch (_: Throwable) {
            Toast.makeText(context, "RequestLocationUpdates error", Toast.LENGTH_LONG)
                .show()
        }

        isConnected = registered
    }

    override fun disconnect() {
        locationProviderListener = null

        // One call removes both the GPS and the network registrations, since both used this same
        // listener.
        locationManager.removeUpdates(this)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            locationManager.removeGpsStatusListener(this)
        }

        isConnected = false
    }

    override fun isConnected(): Boolean = isConnected

    override fun onLocationChanged(location: Location) {
        locationProviderListener?.onLocationChanged(location)
    }

    /**
     * Only fixes are forwarded, so status and provider on/off changes are ignored.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onGpsStatusChanged(event: Int) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Other event types are ignored.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            gpsStatus = locationManager.getGpsStatus(gpsStatus)
            val status = gpsStatus ?: return

            val satellites = status.satellites
                .filter { it.usedInFix() }
                .filter { it.snr > 0.0f }
                .map { it.toGeoSatellite() }

            locationProviderListener?.onSatellitesChanged(satellites)
        }
    }

    override fun getLastLocation(): Location? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        // An empty Criteria sets no requirements, and false allows disabled providers, so the
        // chosen provider may be off and getLastKnownLocation can return null.
        val tempProvider = locationManager.getBestProvider(Criteria(), false)
        return tempProvider?.let { locationManager.getLastKnownLocation(it) }
    }
}
