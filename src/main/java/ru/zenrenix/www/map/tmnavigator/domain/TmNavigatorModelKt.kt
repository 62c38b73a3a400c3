package ru.zenrenix.www.map.tmnavigator.domain

import java.util.concurrent.TimeoutException
import ru.zenrenix.www.map.core.data.GetRouteException
import ru.zenrenix.www.map.core.data.LocationException
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent

/**
 * A route error the screen already shows from the state (a timeout, a failed route or no own
 * position): the route request then completes instead of failing its subscriber.
 */
internal fun Throwable.isIgnorableRouteError(): Boolean =
    this is TimeoutException || this is GetRouteException || this is LocationException

/**
 * Road events as navigator points: each marked by its type's icon, under its own id.
 */
internal fun List<RoadEvent>.toNavigatorRoutePoints(): List<NavigatorRoutePoint> = map { roadEvent ->
    NavigatorRoutePoint(
        id = roadEvent.id.toInt(),
        type = NavigatorRoutePointType.RoadEvent(roadEvent.type.icon),
        mapPoint = MapPoint(roadEvent.address, roadEvent.latitude, roadEvent.longitude)
    )
}
