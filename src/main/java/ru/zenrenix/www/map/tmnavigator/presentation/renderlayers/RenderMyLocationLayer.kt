package ru.zenrenix.www.map.tmnavigator.presentation.renderlayers

import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.map.R

/**
 * Colours the driver's mark by the crew's state: green when free, red on an order, yellow on a
 * break or when not available.
 */
fun renderMyLocationLayer(mapView: MapView, crewSystemState: CrewSystemState) {
    val iconRes = when (crewSystemState) {
        CrewSystemState.FREE -> R.drawable.ic_map_my_location_green
        CrewSystemState.ON_ORDER -> R.drawable.ic_map_my_location_red
        CrewSystemState.ON_BREAK, CrewSystemState.NOT_AVAILABLE -> R.drawable.ic_map_my_location_yellow
    }
    mapView.updateMyLocationLayer(iconRes, R.color.accent)
}
