/*
 * Carries a domain RoutePoint across a Parcel. from and toRoutePoint convert between the two,
 * while writeToParcel and the nested Creator serialize the id, the point type and the map point in
 * a fixed order.
 */
package ru.zenrenix.www.core.presentation.map

import android.os.Parcel
import android.os.Parcelable
import ru.zenrenix.www.core.domain.map.RoutePoint

data class RoutePointParcelable(val id: Int, val type: RoutePointTypeParcelable, val mapPoint: MapPointParcelable) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type goes through writeParcelable, which writes its class name first, but the map point
     * is written inline with no class name, so reading must call MapPointParcelable.CREATOR
     * directly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(id)
            writeParcelable(type, flags)
            mapPoint.writeToParcel(this, flags)
        }
    }

    class Creator : Parcelable.Creator<RoutePointParcelable> {
        override fun createFromParcel(parcel: Parcel): RoutePointParcelable {
            // Reads fields in the same order as writeToParcel. A null result from readParcelable
            // makes the !! throw a NullPointerException.
            return with(parcel) {
                RoutePointParcelable(
                    readInt(),
                    readParcelable(RoutePointParcelable::class.java.classLoader)!!,
                    MapPointParcelable.CREATOR.createFromParcel(this)
                )
            }
        }

        override fun newArray(size: Int): Array<RoutePointParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        fun from(routePoint: RoutePoint): RoutePointParcelable {
            return RoutePointParcelable(
                id = routePoint.id,
                type = RoutePointTypeParcelable.from(routePoint.type),
                mapPoint = MapPointParcelable.from(routePoint.mapPoint)
            )
        }

        @JvmField
        val CREATOR = Creator()
    }

    fun toRoutePoint(): RoutePoint {
        return RoutePoint(
            id = id,
            type = type.toRoutePointType(),
            mapPoint = mapPoint.toMapPoint()
        )
    }
}
