/*
 * Wraps a Yandex MapKit polygon object behind the app's MapPolygon interface: the id is fixed at
 * construction, and the colour getters and setters read and write the map object directly, so no
 * colour is kept here.
 */
package ru.zenrenix.www.map.core.presentation.yandex

import com.yandex.mapkit.map.PolygonMapObject
import ru.zenrenix.www.core.presentation.view.mapview.MapPolygon

/**
 * An area of the Yandex map.
 */
internal class YandexMapPolygon(
    private val id: String,
    private val polygonMapObject: PolygonMapObject
) : MapPolygon {

    override fun getId() = id

    override fun getFillColor() = polygonMapObject.fillColor

    override fun setFillColor(color: Int) {
        polygonMapObject.fillColor = color
    }

    override fun getStrokeColor() = polygonMapObject.strokeColor

    override fun setStrokeColor(color: Int) {
        polygonMapObject.strokeColor = color
    }
}
