/*
 * Converts a parcelable route point back into a domain NavigatorRoutePoint, reversing the mapping
 * used when the points were put into fragment arguments.
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointTypeParcelable

internal fun RoutePointParcelable.toTmNavigatorRoutePoint(): NavigatorRoutePoint {
    return NavigatorRoutePoint(
        id = id,
        type = type.toTmNavigatorRoutePointType(),
        mapPoint = mapPoint.toMapPoint()
    )
}

private fun RoutePointTypeParcelable.toTmNavigatorRoutePointType(): NavigatorRoutePointType {
    // This when is used as an expression with no else branch, so it is only valid while these
    // three cases cover every RoutePointTypeParcelable; adding a subtype requires a branch here.
    return when (this) {
        RoutePointTypeParcelable.Start -> NavigatorRoutePointType.Start
        is RoutePointTypeParcelable.Stop -> NavigatorRoutePointType.Stop(index = index)
        RoutePointTypeParcelable.Finish -> NavigatorRoutePointType.Finish
    }
}
