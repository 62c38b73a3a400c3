/*
 * Converts the current order's stored route points and way points into domain RoutePoint and
 * WayPoint values. A stop keeps its index, while start and finish carry none.
 */
package ru.zenrenix.www.order.core.data

import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePointType
import ru.zenrenix.www.core.data.database.converter.order.DBWayPointType
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.WayPoint

fun DBRoutePoint.toRoutePoint() = RoutePoint(
    id = id,
    type = type.toRoutePointType(),
    mapPoint = MapPoint(
        address = address,
        latitude = latitude,
        longitude = longitude
    )
)

/**
 * This when has no else branch, so it compiles only while it covers every DBRoutePointType case; a
 * new case must be mapped here.
 */
fun DBRoutePointType.toRoutePointType(): RoutePointType = when (this) {
    DBRoutePointType.Start -> RoutePointType.Start
    is DBRoutePointType.Stop -> RoutePointType.Stop(index = index)
    DBRoutePointType.Finish -> RoutePointType.Finish
}

/** A stored way point of the current order; its type is kept as the DBWayPointType name. */
internal fun toWayPoint(entity: CurrentOrderWayPointEntity) = WayPoint(
    remoteId = entity.remoteId,
    orderId = entity.orderId,
    type = when (DBWayPointType.valueOf(entity.type)) {
        // DBWayPointType.valueOf throws IllegalArgumentException for a stored type name outside
        // the enum. entity.index is read only for STOP.
        DBWayPointType.START -> RoutePointType.Start
        DBWayPointType.FINISH -> RoutePointType.Finish
        DBWayPointType.STOP -> RoutePointType.Stop(entity.index)
    },
    passed = entity.passed
)
