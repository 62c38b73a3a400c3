/*
 * Converts a domain navigator route point into its parcelable form by copying the id, mapping the
 * point type and wrapping the map point with MapPointParcelable.from; the file also holds private
 * timing constants and fragment-result request keys.
 */
package ru.zenrenix.www.map.tmnavigator.presentation

import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointTypeParcelable

internal fun NavigatorRoutePoint.toRoutePointParcelable(): RoutePointParcelable {
    return RoutePointParcelable(
        id = id,
        type = type.toRoutePointTypeParcelable(),
        mapPoint = MapPointParcelable.from(mapPoint)
    )
}

private fun NavigatorRoutePointType.toRoutePointTypeParcelable(): RoutePointTypeParcelable {
    // Only Start, Stop (keeping its index) and Finish have parcelable equivalents, so any other
    // point type throws IllegalStateException from error() rather than being dropped.
    return when (this) {
        NavigatorRoutePointType.Start -> RoutePointTypeParcelable.Start
        is NavigatorRoutePointType.Stop -> RoutePointTypeParcelable.Stop(index = index)
        NavigatorRoutePointType.Finish -> RoutePointTypeParcelable.Finish
        else -> error("Only start/stop/finish allow")
    }
}

private const val VIBRATION_DURATION = 100L
private const val ZOOM_ANIMATION_DURATION = 500L
private const val MAP_LAYERS_PICKER_REQUEST = "MAP_LAYERS_PICKER_REQUEST"
private const val ROUTE_PICKER_REQUEST = "ROUTE_PICKER_REQUEST"
