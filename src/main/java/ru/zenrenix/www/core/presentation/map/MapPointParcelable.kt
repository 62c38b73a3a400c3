/*
 * Copies a domain MapPoint into a Parcelable and back. from and toMapPoint copy the three fields,
 * writeToParcel writes them, and the Creator exposed as CREATOR reads them back in the same order.
 */
package ru.zenrenix.www.core.presentation.map

import android.os.Parcel
import android.os.Parcelable
import ru.zenrenix.www.core.domain.map.MapPoint

/**
 * A map point (address and coordinates) that can travel in arguments and results.
 */
data class MapPointParcelable(val address: String, val latitude: Double, val longitude: Double) : Parcelable {

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel: address, latitude, longitude.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<MapPointParcelable> {
        /**
         * A null address read back becomes an empty string; the two readDouble calls run in
         * argument order, latitude first and then longitude.
         */
        override fun createFromParcel(parcel: Parcel): MapPointParcelable =
            MapPointParcelable(parcel.readString() ?: "", parcel.readDouble(), parcel.readDouble())

        override fun newArray(size: Int): Array<MapPointParcelable?> = arrayOfNulls(size)
    }

    companion object {
        fun from(mapPoint: MapPoint) = MapPointParcelable(mapPoint.address, mapPoint.latitude, mapPoint.longitude)

        @JvmField
        val CREATOR = Creator()
    }

    fun toMapPoint() = MapPoint(address, latitude, longitude)
}
