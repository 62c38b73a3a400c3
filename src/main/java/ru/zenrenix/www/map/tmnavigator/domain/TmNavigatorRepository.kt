package ru.zenrenix.www.map.tmnavigator.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.domain.orderhistory.OrderHistorySettings
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint

/**
 * What the navigator keeps and reads outside itself: the user's layers and map theme, the driver's
 * position, and the driver's data shown on the map.
 */
interface TmNavigatorRepository {

    fun loadUserLayers(): List<TmNavigatorLayer>

    fun saveUserLayers(userLayers: List<TmNavigatorLayer>)

    fun saveMapTheme(mapTheme: MapTheme)

    /** The driver's position as a Current route point, or null while it is unknown. */
    fun getMyLocation(): NavigatorRoutePoint?

    fun observeDriverPriority(): Observable<TmNavigatorDriverPriority>

    fun observeDriverProfile(): Observable<TmNavigatorDriverProfile>

    fun observeOrderStatistics(): Observable<TmNavigatorOrderStatistics>

    fun observeOrderHistorySettings(): Observable<OrderHistorySettings>

    fun observeLocaleSettings(): Observable<LocaleSettings>
}
