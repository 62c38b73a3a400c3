/*
 * This adapter lets the osmdroid location overlay read fixes from LocationSource. Starting the
 * provider subscribes to the stream, converts each GeoLocation into an android Location and passes
 * it to the consumer. Stopping or destroying the provider drops the subscription.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import android.location.Location
import io.reactivex.disposables.Disposable
import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider
import ru.zenrenix.www.core.data.location.GeoLocation
import ru.zenrenix.www.core.data.location.LocationSource

/**
 * Hands the app's location fixes to the osmdroid location overlay.
 */
internal class OsmDroidLocationProvider(private val locationSource: LocationSource) : IMyLocationProvider {

    private var disposable: Disposable? = null

    override fun startLocationProvider(myLocationConsumer: IMyLocationConsumer): Boolean {
        // Any earlier subscription is dropped first, so starting twice never feeds the consumer
        // from two streams.
        disposable?.dispose()
        // The empty error handler ends delivery silently. Without it, RxJava would send the error
        // to its global handler.
        disposable = locationSource.observeLocation().subscribe(
            { myLocationConsumer.onLocationChanged(it.toLocation(), this) },
            { }
        )
        // The provider always reports that it started.
        return true
    }

    override fun stopLocationProvider() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * If LocationSource has no fix, this returns null.
     */
    override fun getLastKnownLocation(): Location? = locationSource.getLastLocation()?.toLocation()

    override fun destroy() = stopLocationProvider()

    /**
     * The copy keeps the GeoLocation's provider name and every field the overlay draws with.
     */
    private fun GeoLocation.toLocation() = Location(provider).also {
        it.latitude = latitude
        it.longitude = longitude
        it.speed = speed
        it.bearing = bearing
        it.accuracy = accuracy
        it.altitude = altitude
        it.time = time
    }
}
