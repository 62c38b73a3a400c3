package ru.zenrenix.www.order.core.data

import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePointType
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType

fun DBRoutePoint.toRoutePoint() = RoutePoint(
    ID = id,
    type = type.toRoutePointType(),
    point = MapPoint(
        address = address,
        latitude = latitude,
        longitude = longitude
    )
)

/**
 * An expression with no else branch, so adding a new DBRoutePointType subtype fails to compile
 * until it is mapped here.
 */
fun DBRoutePointType.toRoutePointType(): RoutePointType = when (this) {
    DBRoutePointType.Start -> RoutePointType.Start
    is DBRoutePointType.Stop -> RoutePointType.Stop(ID = index)
    DBRoutePointType.Finish -> RoutePointType.Finish
}
