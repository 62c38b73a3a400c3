/*
 * Supplies location fixes and satellite lists through the fused location client, forwarding both
 * to the single LocationProviderListener stored by connect. connect registers three requests that
 * share the interval and displacement but use high-accuracy, low-power and no-power priorities,
 * all delivering on the main looper. It also registers a GNSS status callback or a legacy GPS
 * status listener, depending on API level. disconnect clears the listener and removes every one of
 * these registrations. GnssStatusCallback and GpsStatusListener work through the internal fields
 * context, locationManager, gpsStatus and locationProviderListener.
 */
package ru.zenrenix.www.location.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GpsStatus
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

class FusedLocationProvider(
    internal val context: Context,
    private val updateInterval: Long,
    private val smallestDisplacement: Float
) : LocationProvider {

    /**
     * Also read by GnssStatusCallback and GpsStatusListener. It is null before connect and after
     * disconnect, so any result arriving then is dropped.
     */
    internal var locationProviderListener: LocationProviderListener? = null

    internal val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Setting fastestInterval equal to interval keeps this request from receiving updates faster
     * than updateInterval.
     */
    private val highAccuracyRequest = LocationRequest.create().apply {
        interval = updateInterval
        fastestInterval = updateInterval
        smallestDisplacement = this@FusedLocationProvider.smallestDisplacement
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private val lowPowerRequest = LocationRequest.create().apply {
        interval = updateInterval
        fastestInterval = updateInterval
        smallestDisplacement = this@FusedLocationProvider.smallestDisplacement
        priority = LocationRequest.PRIORITY_LOW_POWER
    }

    /**
     * PRIORITY_NO_POWER computes no fixes of its own and only receives locations produced for
     * other requests.
     */
    private val noPowerRequest = LocationRequest.create().apply {
        interval = updateInterval
        fastestInterval = updateInterval
        smallestDisplacement = this@FusedLocationProvider.smallestDisplacement
        priority = LocationRequest.PRIORITY_NO_POWER
    }

    /**
     * Separate callbacks let the three requests coexist and be removed one by one. Each callback
     * forwards only the newest location in a batch.
     */
    private val highAccuracyCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { locationProviderListener?.onLocationChanged(it) }
        }
    }

    private val lowPowerCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { locationProviderListener?.onLocationChanged(it) }
        }
    }

    private val noPowerCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { locationProviderListener?.onLocationChanged(it) }
        }
    }

    private var isConnected = false

    /**
     * Both objects are created on first use, so only the branch taken in connect or disconnect
     * constructs its object.
     */
    private val gnssStatusCallback by unsafeLazy { GnssStatusCallback(this) }
    private val gpsStatusListener by unsafeLazy { GpsStatusListener(this) }

    /**
     * GpsStatusListener passes this object back to getGpsStatus so the manager refills it instead
     * of allocating a new one.
     */
    internal var gpsStatus: GpsStatus? = null

    override fun connect(locationProviderListener: LocationProviderListener) {
        this.locationProviderListener = locationProviderListener

        // Without fine-location permission, the listener is stored but nothing is registered and
        // isConnected keeps its previous value.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Using the main looper means the listener is always called on the main thread.
        fusedLocationClient.requestLocationUpdates(
            highAccuracyRequest,
            highAccuracyCallback,
            Looper.getMainLooper()
        )

        fusedLocationClient.requestLocationUpdates(
            lowPowerRequest,
            lowPowerCallback,
            Looper.getMainLooper()
        )

        fusedLocationClient.requestLocationUpdates(
            noPowerRequest,
            noPowerCallback,
            Looper.getMainLooper()
        )

        // API R and later take an executor, N through Q use the overload without one, and older
        // releases fall back to GpsStatus.Listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            locationManager.registerGnssStatusCallback(
                ContextCompat.getMainExecutor(context),
                gnssStatusCallback
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssStatusCallback)
        } else {
            locationManager.addGpsStatusListener(gpsStatusListener)
        }

        isConnected = true
    }

    override fun disconnect() {
        locationProviderListener = null

        fusedLocationClient.removeLocationUpdates(highAccuracyCallback)
        fusedLocationClient.removeLocationUpdates(lowPowerCallback)
        fusedLocationClient.removeLocationUpdates(noPowerCallback)

        // Unregistering has one signature from N onward, so R needs no separate branch here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback)
        } else {
            locationManager.removeGpsStatusListener(gpsStatusListener)
        }

        isConnected = false
    }

    override fun isConnected(): Boolean = isConnected

    /**
     * Returns null without permission, when the task fails, or when there is no last location,
     * because a null result makes fromCallable fail and the catch turns that into null.
     * Tasks.await cannot run on the main thread, so it runs on an IO thread while the caller
     * blocks in blockingGet.
     */
    override fun getLastLocation(): Location? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        return try {
            Single.fromCallable { Tasks.await(fusedLocationClient.lastLocation) }
                .subscribeOn(Schedulers.io())
                .blockingGet()
        } catch (throwable: Throwable) {
            null
        }
    }
}
