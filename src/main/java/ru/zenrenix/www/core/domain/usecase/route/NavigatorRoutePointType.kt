/*
 * Closed set of marker kinds for navigator route points. Stop carries its index and RoadEvent
 * carries its icon, while the other kinds are singletons.
 */
package ru.zenrenix.www.core.domain.usecase.route

import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon

sealed class NavigatorRoutePointType {
    object Start : NavigatorRoutePointType()
    object Finish : NavigatorRoutePointType()
    data class Stop(val index: Int) : NavigatorRoutePointType()
    object Between : NavigatorRoutePointType()
    object Current : NavigatorRoutePointType()
    data class RoadEvent(val typeIcon: RoadEventTypeIcon) : NavigatorRoutePointType()
}
