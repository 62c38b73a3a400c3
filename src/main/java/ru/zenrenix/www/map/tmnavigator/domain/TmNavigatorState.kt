/*
 * Bundles what the navigator map shows (the route, road events, heat-map zones, layers, crew,
 * driver, order data and their settings) into one immutable value. Only routePoints must be
 * supplied; every other field starts empty, false or default.
 */
package ru.zenrenix.www.map.tmnavigator.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.orderhistory.OrderHistorySettings
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettings
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint

/**
 * As a data class, a change is made with copy(), which returns a new instance that keeps every
 * unnamed field, and equality compares all fields. Absence is expressed two ways: chosenRoutePoint
 * uses Optional.empty(), while lastManualRoutePoint uses null.
 */
data class TmNavigatorState(
    val routePoints: List<NavigatorRoutePoint>,
    val routeResult: TmNavigatorRouteResult = TmNavigatorRouteResult.Undefined,
    val roadEvents: List<NavigatorRoutePoint> = emptyList(),
    val roadEventsSettings: RoadEventsSettings = RoadEventsSettings(),
    val heatMapZones: List<HeatMapZone> = emptyList(),
    val heatMapSettings: HeatMapSettings = HeatMapSettings(),
    val userLayers: List<TmNavigatorLayer> = emptyList(),
    val crewState: CrewState = CrewState(),
    val driverPriority: TmNavigatorDriverPriority = TmNavigatorDriverPriority(),
    val driverProfile: TmNavigatorDriverProfile = TmNavigatorDriverProfile(),
    val orderStatistics: TmNavigatorOrderStatistics = TmNavigatorOrderStatistics(),
    val orderHistorySettings: OrderHistorySettings = OrderHistorySettings(),
    val localeSettings: LocaleSettings = LocaleSettings(),
    val isAnimateToMyLocation: Boolean = false,
    val chosenRoutePoint: Optional<NavigatorRoutePoint> = Optional.empty(),
    val lastManualRoutePoint: NavigatorRoutePoint? = null,
)
