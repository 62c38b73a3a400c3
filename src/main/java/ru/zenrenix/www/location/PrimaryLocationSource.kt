/*
 * Picks one LocationProvider on connect and acts as its listener. Each fix updates the cached last
 * location, sets the status to true, restarts a loss timer that sets it back to false, and is then
 * pushed to subscribers. Satellite lists are stored and attached to the next fix. Whether GPS or
 * network location is switched on is read from LocationManager and, once the receiver is
 * registered, followed through provider change broadcasts.
 */
package ru.zenrenix.www.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.location.GeoLocation
import ru.zenrenix.www.core.data.location.GeoSatellite
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.location.toGeoLocation
import ru.zenrenix.www.location.provider.LocationProvider
import ru.zenrenix.www.location.provider.LocationProviderListener

/**
 * The location source of the app. It takes fixes from the fused provider where Google services
 * are there and allowed by the settings, else from the platform's GPS, and counts the location as
 * lost when no fix has come for LOSE_LOCATION_SECONDS.
 */
@Singleton
class PrimaryLocationSource @Inject constructor(
    @ApplicationContext private val context: Context,
    @LocationModule.StandardLocationProviderType private val standardLocationProvider: LocationProvider,
    @LocationModule.FusedLocationProviderType private val fusedLocationProvider: LocationProvider,
    private val googleApiAvailability: GoogleApiAvailability
) : LocationSource, LocationProviderListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * A PublishSubject keeps no fix for late subscribers; they get the current position from
     * getLastLocation.
     */
    private val locationSubject = PublishSubject.create<GeoLocation>()
    /**
     * Status starts as false, meaning no fresh fix, and a BehaviorSubject gives new subscribers
     * its current value.
     */
    private val statusSubject = BehaviorSubject.createDefault(false)
    /**
     * Has no initial value; observeIsLocationOn puts the current reading in front, and the
     * receiver feeds it later changes.
     */
    private val locationOnSubject = BehaviorSubject.create<Boolean>()

    /**
     * Non-null exactly while connected; connect and disconnect are synchronized on this instance
     * around it.
     */
    private var provider: LocationProvider? = null
    private var lastLocation: GeoLocation? = null
    private var satellites: List<GeoSatellite> = emptyList()
    private var loseTimer: Disposable? = null
    private var isReceiverRegistered = false

    private val gpsStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            locationOnSubject.onNext(getIsLocationOn())
        }
    }

    override val lastStatus: Boolean
        get() = statusSubject.value ?: false

    @Synchronized
    override fun connect() {
        // Repeated connects are no-ops until disconnect clears the provider, so the fused or
        // standard choice is made once per connection.
        if (provider != null) return
        val useFused = Preferences.isUseGoogleService() &&
            googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        provider = (if (useFused) fusedLocationProvider else standardLocationProvider).also { it.connect(this) }
    }

    @Synchronized
    override fun disconnect() {
        // The cached last location and satellites are kept, so getLastLocation can still return
        // the old fix after disconnect.
        provider?.disconnect()
        provider = null
        loseTimer?.dispose()
        statusSubject.onNext(false)
    }

    /**
     * A fix taken from the provider's own cache carries no satellites.
     */
    override fun getLastLocation(): GeoLocation? =
        lastLocation ?: provider?.getLastLocation()?.toGeoLocation(emptyList())

    override fun observeLocation(): Observable<GeoLocation> = locationSubject.hide()

    override fun observeLocationStatus(): Observable<Boolean> = statusSubject.distinctUntilChanged()

    override fun getIsLocationOn(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    override fun observeIsLocationOn(): Observable<Boolean> =
        locationOnSubject.startWith(getIsLocationOn()).distinctUntilChanged()

    override fun registerGpsStatusReceiver() {
        if (isReceiverRegistered) return
        context.registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        isReceiverRegistered = true
    }

    override fun unregisterGpsStatusReceiver() {
        // The flag pairs each register with one unregister; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (!isReceiverRegistered) return
        context.unregisterReceiver(gpsStatusReceiver)
        isReceiverRegistered = false
    }

    override fun onLocationChanged(location: Location) {
        val geoLocation = location.toGeoLocation(satellites)
        // The cache is updated before subscribers see the fix, so a subscriber calling
        // getLastLocation gets this one.
        lastLocation = geoLocation
        statusSubject.onNext(true)
        loseTimer?.dispose()
        // Every fix restarts the 30-second timer: with fixes at 0 s and 20 s and none after,
        // status turns false at 50 s. The timer fires on the RxJava computation scheduler.
        loseTimer = Observable.timer(LOSE_LOCATION_SECONDS, TimeUnit.SECONDS)
            .subscribe({ statusSubject.onNext(false) }, {})
        locationSubject.onNext(geoLocation)
    }

    override fun onSatellitesChanged(satellites: List<GeoSatellite>) {
        // Only stored; the list is used when the next fix arrives.
        this.satellites = satellites
    }

    private companion object {
        const val LOSE_LOCATION_SECONDS = 30L
    }
}
