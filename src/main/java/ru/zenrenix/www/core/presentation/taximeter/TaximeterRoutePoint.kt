/*
 * A serializable, mutable point on a taxi route that holds coordinates, a time, a name, order
 * links, a GPRS state and a point type. Each constructor fills only some of these fields, and the
 * rest keep their defaults. Visibility depends on the type together with gprsState. Equality and
 * hashing use only name, lat and lon, so two points that differ only in type or order data compare
 * equal.
 */
package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable
import ru.zenrenix.www.core.presentation.utils.str2Double

class TaximeterRoutePoint : Serializable {

    var lat = 0.0
    var lon = 0.0
    var time: Long = 0
    var name = ""
    var orderId: Int = 0
    var routeOrderId: Int = 0
    var clientName: String? = null
    var gprsState: GPRSOrderStateEnum = GPRSOrderStateEnum.None
    var visible = true
    var checked = false
    var type: PointType? = null
    var position = -1

    constructor()

    constructor(nlat: Double, nlon: Double, time: Long) {
        this.lat = nlat
        this.lon = nlon
        this.time = time
    }

    constructor(nlat: Double, nlon: Double, nname: String) {
        this.lat = nlat
        this.lon = nlon
        this.name = nname
    }

    constructor(nlat: Double, nlon: Double, nname: String, time: Long) {
        this.lat = nlat
        this.lon = nlon
        this.name = nname
        this.time = time
    }
    constructor(nlat: Double, nlon: Double, nname: String?, time: Long, visible: Boolean) {
        this.lat = nlat
        this.lon = nlon
        this.visible = visible
        this.name = nname
                ?: ""
        this.time = time
    }


    // Parses a string of the form ###{"coords":[lat,lon]}###
    constructor(string: String) {
        // Example: ###{"coords":[55.7,37.6]}### loses its prefix and suffix, leaving "55.7,37.6",
        // which splits into two parts. With fewer than two parts, lat and lon stay 0.0.
        val coords = string.replace("###\\{\"coords\":\\[".toRegex(), "").replace("\\]\\}###".toRegex(), "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (coords.size > 1) {
            lat = coords[0].str2Double(0.0)
            lon = coords[1].str2Double(0.0)
        }
    }

    constructor(name: String, type: PointType?) {
        this.name = name
        this.type = type
    }

    /**
     * A point counts as empty when its name is blank or when either coordinate is exactly 0.0.
     */
    fun isEmpty() = name == "" || isEmptyCoords()

    /**
     * GotIn points are shown only while gprsState is not inside. GotOut points are always shown.
     * For any other type, including null, the visible flag decides.
     */
    fun isVisible() = when (type) {
        PointType.GotIn -> !gprsState.isInside
        PointType.GotOut -> true
        else -> visible
    }

    /**
     * Compares the same three fields that hashCode combines, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        val point = other as TaximeterRoutePoint?
        return point!!.name == name && point.lat == lat && point.lon == lon
    }


    override fun toString() = "$name($lat/$lon type:$type)"

    override fun hashCode() = arrayOf(name, lat, lon).contentHashCode()

    /**
     * A null type gives false here and in isDest.
     */
    fun isStop() = type.let { it?.isStop() ?: false }

    fun isDest() = type.let { it?.isGotOut() ?: false }

    fun isEmptyCoords() = lat == 0.0 || lon == 0.0

    /**
     * Every field is carried over except type and name, which are replaced. A null name becomes
     * "".
     */
    fun copy(type: PointType?, name: String?) = TaximeterRoutePoint().also {
        it.type = type
        it.lat = lat
        it.lon = lon
        it.name = name ?: ""
        it.time = time
        it.orderId = orderId
        it.routeOrderId = routeOrderId
        it.clientName = clientName
        it.gprsState = gprsState
        it.visible = visible
        it.checked = checked
        it.position = position
    }

    enum class PointType {
        None,
        GotIn,
        Stop,
        GotOut;

        fun isStop() = this == Stop
        fun isGotInOrGotOut() = this == GotIn || this == GotOut
        fun isGotOut() = this == GotOut
    }
}
