/*
 * Redraws the road-event markers on the given layer, one per route point, with the icon chosen by
 * the point's road-event type icon. Each marker carries the point id as user data and the caller's
 * click and long-click listeners, and the map is invalidated once after all markers are added.
 */
package ru.zenrenix.www.map.tmnavigator.presentation.renderlayers

import android.content.Context
import androidx.core.content.ContextCompat
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerLongClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.map.R

fun renderRoadEventsLayer(
    context: Context,
    mapView: MapView,
    roadEventsLayer: MapLayer,
    routeEvents: List<NavigatorRoutePoint>,
    roadEventClickListener: MapMarkerClickListener?,
    roadEventLongClickListener: MapMarkerLongClickListener?
) {
    // Clearing first makes each call replace the previous markers instead of adding to them, so
    // the layer always mirrors the latest routeEvents list.
    roadEventsLayer.clear()

    for (point in routeEvents) {
        // A point whose type is not RoadEvent yields a null typeIcon, which matches no branch
        // below and falls into the else that throws, so callers must pass only road-event points.
        val typeIcon = (point.type as? NavigatorRoutePointType.RoadEvent)?.typeIcon
        val routeEventMarkerRes = when (typeIcon) {
            RoadEventTypeIcon.OTHER -> R.drawable.ic_road_sign_exclamation
            RoadEventTypeIcon.ACCIDENT -> R.drawable.ic_road_sign_accident
            RoadEventTypeIcon.NO_WAY -> R.drawable.ic_road_sign_stop
            RoadEventTypeIcon.ROAD_WORK -> R.drawable.ic_road_sign_work
            RoadEventTypeIcon.ROAD_ICE -> R.drawable.ic_road_sign_ice
            RoadEventTypeIcon.ROAD_DAMAGED -> R.drawable.ic_road_sign_road_damaged
            RoadEventTypeIcon.ROAD_DIFFICULT -> R.drawable.ic_road_sign_road_difficult
            RoadEventTypeIcon.DETOUR -> R.drawable.ic_road_sign_detour
            RoadEventTypeIcon.CONGESTION -> R.drawable.ic_road_sign_congestion
            RoadEventTypeIcon.LOW_VISIBILITY -> R.drawable.ic_road_sign_low_visibility
            RoadEventTypeIcon.FAULTY_TRAFFIC_LIGHT -> {
                R.drawable.ic_road_sign_faulty_traffic_light
            }
            else -> error("Only road events must use")
        }

        // requireNotNull turns a missing drawable resource into an IllegalArgumentException
        // instead of adding a marker without an icon.
        val routeEventMarkerDrawable =
            requireNotNull(ContextCompat.getDrawable(context, routeEventMarkerRes))

        val roadEventMarker = roadEventsLayer.addMarker(
            "",
            point.mapPoint.latitude,
            point.mapPoint.longitude
        )
        roadEventMarker.setIcon(routeEventMarkerDrawable)
        // Storing the route point id lets the click and long-click listeners tell which event was
        // touched; null listeners are passed through as given.
        roadEventMarker.setUserData(point.id)
        roadEventMarker.setClickListener(roadEventClickListener)
        roadEventMarker.setLongClickListener(roadEventLongClickListener)
    }

    // Invalidating once after the loop redraws the map for all new markers together rather than
    // once per marker.
    mapView.invalidateMap()
}
