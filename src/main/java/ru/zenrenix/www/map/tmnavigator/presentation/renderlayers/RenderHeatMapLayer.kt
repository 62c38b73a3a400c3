package ru.zenrenix.www.map.tmnavigator.presentation.renderlayers

import android.graphics.Color
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapView

/**
 * Redraws the heat map layer: one translucent area per zone, the warmer the more orders it holds
 * (up to 2 yellow, up to 5 orange, more red). Zones with no orders are not drawn.
 */
fun renderHeatMapLayer(mapView: MapView, mapLayer: MapLayer, heatMapZones: List<HeatMapZone>) {
    mapLayer.clear()

    heatMapZones.filter { it.heatValue > 0 && it.points.isNotEmpty() }.forEach { zone ->
        val color = when {
            zone.heatValue <= 2 -> Color.argb(96, 255, 235, 59)
            zone.heatValue <= 5 -> Color.argb(96, 255, 152, 0)
            else -> Color.argb(96, 244, 67, 54)
        }
        mapLayer.addPolygon("", zone.points).apply {
            fillColor = color
            strokeColor = color or (0xFF shl 24)
        }
    }

    mapView.invalidateMap()
}
