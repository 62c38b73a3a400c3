package ru.zenrenix.www.core.domain.usecase.order

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.location.GeoLocation
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository

/**
 * Whether the driver may finish (calculate) the order, by the crew group's rules: within
 * enableCalcInDistance metres of the destination, not faster than enableCalcInSpeed km/h.
 * Rules not in use, and a destination not known, do not stop it.
 */
class IsCalcEnabledByLocationUseCase @Inject constructor(
    private val orderSettingsRepository: OrderSettingsRepository,
    private val locationSource: LocationSource
) {

    fun isCalcEnabled(endLatLng: LatLng?): Boolean {
        val settings = orderSettingsRepository.getOrderSettings() ?: return true
        return isEnabled(settings, endLatLng, locationSource.getLastLocation())
    }

    /** Checked again at each new location and each change of the settings. */
    fun observe(endLatLng: LatLng?): Observable<Boolean> =
        Observable.combineLatest(
            orderSettingsRepository.observeOrderSettings(),
            locationSource.observeLocation()
        ) { settings, location -> isEnabled(settings, endLatLng, location) }
            .distinctUntilChanged()

    private fun isEnabled(settings: OrderSettings, endLatLng: LatLng?, location: GeoLocation?): Boolean {
        if (settings.isUseEnableCalcInDistance && endLatLng != null) {
            if (location == null || distanceMeters(location, endLatLng) > settings.enableCalcInDistance) return false
        }
        if (settings.isUseEnableCalcInSpeed) {
            if (location == null || location.speed * 3.6f > settings.enableCalcInSpeed) return false
        }
        return true
    }
}
