/*
 * Turns the navigator's outside sources into its domain types. Layer choices and the map theme are
 * read from and written to Preferences. Priority, profile, statistics and settings are mapped from
 * network streams and DAO streams, and the position comes from the location source's last fix. No
 * state is shared between methods apart from Preferences. Subscribing to order statistics also
 * sends a request for today's statistics.
 */
package ru.zenrenix.www.map.tmnavigator.data

import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.profile.ProfileDao
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.driverpriority.DriverPriorityNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.domain.orderhistory.OrderHistorySettings
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverPriority
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverProfile
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorOrderStatistics
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRepository

/**
 * The layers the driver chose are kept in the settings (the route is always drawn); the rest comes
 * from the server's messages, the profile table and the device's position.
 */
class TmNavigatorRepositoryImpl @Inject constructor(
    private val locationSource: LocationSource,
    private val driverPriorityNetwork: DriverPriorityNetwork,
    private val driverInfoNetwork: DriverInfoNetwork,
    private val orderStatNetwork: OrderStatNetwork,
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val localeSettingsDao: LocaleSettingsDao,
    private val profileDao: ProfileDao,
    private val userSource: UserSource
) : TmNavigatorRepository {

    /**
     * Always four layers, in a fixed order: heat map, route, road events, traffic. The route layer
     * cannot be chosen and is always used.
     */
    override fun loadUserLayers(): List<TmNavigatorLayer> = listOf(
        TmNavigatorLayer(HEAT_MAP_LAYER_ID, TmNavigatorLayerType.HEAT_MAP, isUsed = Preferences.isUsedHeatMapLayer()),
        TmNavigatorLayer(ROUTE_LAYER_ID, TmNavigatorLayerType.ROUTE, isEnabledToChoose = false, isUsed = true),
        TmNavigatorLayer(ROAD_EVENTS_LAYER_ID, TmNavigatorLayerType.ROAD_EVENTS, isUsed = Preferences.isUsedRoadEventsLayer()),
        TmNavigatorLayer(TRAFFIC_LAYER_ID, TmNavigatorLayerType.TRAFFIC, isUsed = Preferences.isUsedTraffic())
    )

    override fun saveUserLayers(userLayers: List<TmNavigatorLayer>) {
        // Gives true only if some layer of that type is used. A type missing from the list gives
        // false, and among duplicates a single used one is enough.
        fun isUsed(type: TmNavigatorLayerType) = userLayers.any { it.type == type && it.isUsed }
        // Three flags are saved in this order: heat map, road events, traffic. The route is not
        // saved, because loading always marks it used.
        Preferences.setHeatMapLayers(
            isUsed(TmNavigatorLayerType.HEAT_MAP),
            isUsed(TmNavigatorLayerType.ROAD_EVENTS),
            isUsed(TmNavigatorLayerType.TRAFFIC)
        )
    }

    override fun saveMapTheme(mapTheme: MapTheme) = Preferences.setMapTheme(mapTheme)

    override fun getMyLocation(): NavigatorRoutePoint? = locationSource.getLastLocation()?.let {
        // The point gets id 0 and an empty address. With no last location the result is null.
        NavigatorRoutePoint(0, NavigatorRoutePointType.Current, MapPoint("", it.latitude, it.longitude))
    }

    override fun observeDriverPriority(): Observable<TmNavigatorDriverPriority> =
        driverPriorityNetwork.observeDriverPriority().map { holder ->
            val priority = holder.get()
            // An empty priority gives a disabled priority of 0, while a present 5 gives an enabled
            // priority of 5.
            TmNavigatorDriverPriority(isEnabled = priority.isPresent, commonPriority = priority.orElse(0))
        }

    /**
     * combineLatest emits only after both sources have emitted, then again on each change of
     * either. A missing photo gives an empty string.
     */
    override fun observeDriverProfile(): Observable<TmNavigatorDriverProfile> =
        Observable.combineLatest(
            driverInfoNetwork.observeDriverInfo(),
            profileDao.observeDriverInfo(userSource.user.id)
        ) { driverInfo, profile ->
            TmNavigatorDriverProfile(photoUri = profile.driverPhotoUri?.toString().orEmpty(), rating = driverInfo.get().rating)
        }

    /**
     * Today's orders: their count and sum, shown when the server allows it.
     */
    override fun observeOrderStatistics(): Observable<TmNavigatorOrderStatistics> =
        Observable.combineLatest(
            orderStatNetwork.observeUseOrdersSum(),
            orderStatNetwork.observeUseOrderProfit(),
            orderStatNetwork.observeOrderStat().filter { it.startDate == LocalDate.now() },
            Function3 { isUseOrdersSum, isUseOrderProfit, orderStat ->
                TmNavigatorOrderStatistics(
                    isOrderStatisticsEnabled = isUseOrdersSum,
                    isOrderProfitEnabled = isUseOrderProfit,
                    totalSum = orderStat.orderStatList.sumOf { it.ordersSum.toDouble() }.toFloat(),
                    totalCount = orderStat.orderStatList.sumOf { it.ordersCount }
                )
            }
        ).doOnSubscribe { orderStatNetwork.sendGetOrderStat(LocalDate.now(), LocalDate.now()) }

    override fun observeOrderHistorySettings(): Observable<OrderHistorySettings> =
        orderHistoryNetwork.observeOrderHistorySettings().map { OrderHistorySettings(isEnabled = it.isOrderHistoryEnabled) }

    override fun observeLocaleSettings(): Observable<LocaleSettings> =
        localeSettingsDao.observeLocaleSettings().map { it.toLocaleSettings() }

    /**
     * Each layer type has its own fixed id, from 1 to 4. Every load builds the layers again with
     * these same ids.
     */
    private companion object {
        const val HEAT_MAP_LAYER_ID = 1L
        const val ROUTE_LAYER_ID = 2L
        const val ROAD_EVENTS_LAYER_ID = 3L
        const val TRAFFIC_LAYER_ID = 4L
    }
}
