package ru.zenrenix.www.core.domain.usecase.order

import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.data.location.GeoLocation
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.utils.Utils

/**
 * Whether the driver may report being at the start address, by the crew group's rules: not
 * sooner than enableAtPlaceInTime minutes before the start time, within enableAtPlaceInDistance
 * metres of the start address, not faster than enableAtPlaceInSpeed km/h. Rules not in use, and
 * a start date or address not known, do not stop it.
 */
class IsAtPlaceEnabledByLocationUseCase @Inject constructor(
    private val orderSettingsRepository: OrderSettingsRepository,
    private val locationSource: LocationSource
) {

    fun isAtPlaceEnabled(startDate: LocalDateTime?, endLatLng: LatLng?): Boolean {
        val settings = orderSettingsRepository.getOrderSettings() ?: return true
        return isEnabled(settings, startDate, endLatLng, locationSource.getLastLocation())
    }

    /** Checked again at each new location and each change of the settings. */
    fun observe(startDate: LocalDateTime?, endLatLng: LatLng?): Observable<Boolean> =
        Observable.combineLatest(
            orderSettingsRepository.observeOrderSettings(),
            locationSource.observeLocation()
        ) { settings, location -> isEnabled(settings, startDate, endLatLng, location) }
            .distinctUntilChanged()

    private fun isEnabled(settings: OrderSettings, startDate: LocalDateTime?, endLatLng: LatLng?, location: GeoLocation?): Boolean {
        if (settings.isUseEnableAtPlaceInTime && startDate != null) {
            val secondsToStart = startDate.toEpochSecond() - Core.getServerCurrentTimeMillis() / 1000
            if (secondsToStart > settings.enableAtPlaceInTime * 60L) return false
        }
        if (settings.isUseEnableAtPlaceInDistance && endLatLng != null) {
            if (location == null || distanceMeters(location, endLatLng) > settings.enableAtPlaceInDistance) return false
        }
        if (settings.isUseEnableAtPlaceInSpeed) {
            if (location == null || location.speed * 3.6f > settings.enableAtPlaceInSpeed) return false
        }
        return true
    }
}

internal fun distanceMeters(location: GeoLocation, latLng: LatLng): Double =
    Utils.accurateCalcSegmentLength(location.longitude, location.latitude, latLng.longitude, latLng.latitude)
