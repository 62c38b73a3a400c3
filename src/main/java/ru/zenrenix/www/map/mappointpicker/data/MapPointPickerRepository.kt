/*
 * Wraps the last known position and the geocoder's callbacks as RxJava Singles for the map point
 * picker. Each Single does its work when it is subscribed, not when the method is called.
 */
package ru.zenrenix.www.map.mappointpicker.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import javax.inject.Inject
import org.osmdroid.util.GeoPoint
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.map.core.data.LocationException
import ru.zenrenix.www.utils.YandexGeoCoding

/**
 * The device's position and the geocoder (the address of a point, the addresses like a text near
 * the driver or, without a position, near the map's last centre).
 */
class MapPointPickerRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val locationSource: LocationSource,
    private val appPreference: AppPreference
) {

    fun getMyLocation(): Single<MapPoint> = Single.fromCallable {
        // With no last known position, the Single fails with LocationException instead of emitting
        // a point.
        val location = locationSource.getLastLocation() ?: throw LocationException()
        MapPoint("", location.latitude, location.longitude)
    }

    /**
     * The Single emits only when the geocoder calls back. The address it returns is paired with
     * the asked coordinates, not with any point the geocoder reports.
     */
    fun getAddress(latitude: Double, longitude: Double): Single<MapPoint> = Single.create { emitter ->
        YandexGeoCoding.reverseGeoCode(context, GeoPoint(latitude, longitude)) { address ->
            emitter.onSuccess(MapPoint(address, latitude, longitude))
        }
    }

    fun getAddressLike(address: String): Single<List<MapPoint>> = Single.create { emitter ->
        val center = locationSource.getLastLocation()?.let { GeoPoint(it.latitude, it.longitude) }
            ?: GeoPoint(appPreference.mapCenter.latitude, appPreference.mapCenter.longitude)
        // Each result keeps the geocoder's own address text and point, in the order the geocoder
        // gives them.
        YandexGeoCoding.forwardGeoCode(context, center, address) { geoInfos ->
            emitter.onSuccess(geoInfos.map { MapPoint(it.address, it.point.latitude, it.point.longitude) })
        }
    }
}
