package ru.zenrenix.www.map.tmnavigator.presentation

import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.orderhistory.OrderHistorySettings
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorDriverProfile
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorOrderStatistics
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRouteResult
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorState

/**
 * The parts of the navigator state that the presenter renders together: each changes, and is drawn
 * again, only when one of its parts changes. A layer is null while the user has no layer of its
 * type.
 */
internal data class TmNavigatorOrderHistoryState(
    val driverProfile: TmNavigatorDriverProfile,
    val orderStatistics: TmNavigatorOrderStatistics,
    val orderHistorySettings: OrderHistorySettings,
    val localeSettings: LocaleSettings
)

internal val TmNavigatorState.animateToMyLocationFlag: Boolean
    get() = isAnimateToMyLocation

internal val TmNavigatorState.orderHistoryState: TmNavigatorOrderHistoryState
    get() = TmNavigatorOrderHistoryState(driverProfile, orderStatistics, orderHistorySettings, localeSettings)

internal val TmNavigatorState.heatMapLayerAndZones: Pair<TmNavigatorLayer?, List<HeatMapZone>>
    get() = userLayers.find { it.type == TmNavigatorLayerType.HEAT_MAP } to heatMapZones

internal val TmNavigatorState.routeLayerAndResult: Pair<TmNavigatorLayer?, TmNavigatorRouteResult>
    get() = userLayers.find { it.type == TmNavigatorLayerType.ROUTE } to routeResult

internal val TmNavigatorState.roadEventLayerAndPoints: Pair<TmNavigatorLayer?, List<NavigatorRoutePoint>>
    get() = userLayers.find { it.type == TmNavigatorLayerType.ROAD_EVENTS } to roadEvents
