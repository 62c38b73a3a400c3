/*
 * Redraws the route layer: one polyline through all routePoints in order, plus a marker for each
 * entry in routePointMarkers. The polyline carries a RouteInfo holding the given distance and time
 * for its click listener, and each marker carries its point id, up to three text lines and an icon
 * chosen by point type. Road-event points are rejected here and throw. After drawing, location
 * following is turned off, balloons are removed and the map is invalidated.
 */
package ru.zenrenix.www.map.tmnavigator.presentation.renderlayers

import android.content.Context
import androidx.core.content.ContextCompat
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.utils.getAddressWithoutCity
import ru.zenrenix.www.core.presentation.utils.getCityFromAddress
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapMarker
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerLongClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapPolylineClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.map.R

fun renderRouteLayer(
    context: Context,
    mapView: MapView,
    routeLayer: MapLayer,
    routePoints: List<NavigatorRoutePoint>,
    routePointMarkers: List<NavigatorRoutePoint>,
    routeDistance: Float,
    routeTime: Int,
    routeClickListener: MapPolylineClickListener?,
    routePointLongClickListener: MapMarkerLongClickListener?
) {
    // Clearing first means the polyline and markers from any earlier call are replaced, not
    // stacked.
    routeLayer.clear()

    // The line geometry comes only from routePoints, while the markers come from the separate
    // routePointMarkers list, so the two lists need not match.
    val polylinePoints = routePoints.map { LatLng(it.mapPoint.latitude, it.mapPoint.longitude) }
    val routePolyline = routeLayer.addPolyline("", polylinePoints)
    routePolyline.strokeWidth = context.dpToPixel(ROUTE_STROKE_WIDTH_DP)
    routePolyline.strokeColor = ContextCompat.getColor(context, R.color.accent)
    // The distance and time are attached to the polyline so that routeClickListener can read them
    // from the clicked line.
    routePolyline.userData = RouteInfo(distance = routeDistance, time = routeTime)
    routePolyline.clickListener = routeClickListener

    for (marker in routePointMarkers) {
        val mapPointText: String
        val lineAddress2: String
        val lineAddress3: String
        // Start, Stop, Finish and Current get a label plus the address split into the part without
        // the city and the city alone; Between and any other non-road-event type get three empty
        // strings.
        when (val markerType = marker.type) {
            NavigatorRoutePointType.Start -> {
                mapPointText = context.getString(R.string.address_start_route)
                lineAddress2 = getAddressWithoutCity(marker.mapPoint.address)
                lineAddress3 = getCityFromAddress(marker.mapPoint.address)
            }
            is NavigatorRoutePointType.Stop -> {
                mapPointText = context.getString(R.string.nav_stop)
                lineAddress2 = getAddressWithoutCity(marker.mapPoint.address)
                lineAddress3 = getCityFromAddress(marker.mapPoint.address)
            }
            NavigatorRoutePointType.Between -> {
                mapPointText = ""
                lineAddress2 = ""
                lineAddress3 = ""
            }
            NavigatorRoutePointType.Finish -> {
                mapPointText = context.getString(R.string.address_finish_route)
                lineAddress2 = getAddressWithoutCity(marker.mapPoint.address)
                lineAddress3 = getCityFromAddress(marker.mapPoint.address)
            }
            NavigatorRoutePointType.Current -> {
                mapPointText = context.getString(R.string.start_route)
                lineAddress2 = getAddressWithoutCity(marker.mapPoint.address)
                lineAddress3 = getCityFromAddress(marker.mapPoint.address)
            }
            is NavigatorRoutePointType.RoadEvent -> {
                // Road events must be drawn by the separate road-event layer renderer, so passing
                // one here throws IllegalStateException.
                error("RoadEvent must use renderRoadEventOverlay()")
            }
            else -> {
                mapPointText = ""
                lineAddress2 = ""
                lineAddress3 = ""
            }
        }

        // Stop has no branch here and gets the fallback help icon, but that value is only used
        // when the point is not a Stop; Between and any other type keep the help icon.
        val markerRes = when (marker.type) {
            NavigatorRoutePointType.Current -> R.drawable.ic_map_route_current
            NavigatorRoutePointType.Start -> R.drawable.ic_map_route_start
            NavigatorRoutePointType.Finish -> R.drawable.ic_map_route_finish
            is NavigatorRoutePointType.RoadEvent -> {
                error("RoadEvent must use renderRoadEventOverlay()")
            }
            else -> android.R.drawable.ic_menu_help
        }
        // A Stop marker shows a numbered circle built from its index, so a stop with index 2 is
        // drawn as a circle showing that number instead of a drawable resource.
        val markerDrawable = if (marker.type is NavigatorRoutePointType.Stop) {
            val index = (marker.type as NavigatorRoutePointType.Stop).index
            MapMarker.getCircleNumberIcon(context, index)
        } else {
            requireNotNull(ContextCompat.getDrawable(context, markerRes))
        }

        val balloonItem =
            routeLayer.addMarker("", marker.mapPoint.latitude, marker.mapPoint.longitude)
        balloonItem.setTextFirst(mapPointText)
        balloonItem.setTextSecond(lineAddress2)
        balloonItem.setTextThird(lineAddress3)
        balloonItem.setIcon(markerDrawable)
        // The point id in user data lets routePointLongClickListener identify which route point
        // was long-pressed.
        balloonItem.setUserData(marker.id)
        balloonItem.setLongClickListener(routePointLongClickListener)
    }

    // These calls run after every marker is added: following is switched off so the camera does
    // not move away from the redrawn route, then balloons are removed and one invalidate redraws
    // everything.
    mapView.setFollowLocation(false)
    mapView.removeBalloons()
    mapView.invalidateMap()
}

private const val ROUTE_STROKE_WIDTH_DP = 10
