/*
 * Parcelable mirror of the domain RoutePointType, with one subtype each for Start, Stop and
 * Finish. When nested via writeParcelable, the class name written before the payload selects which
 * CREATOR reads it back, so the int each subtype writes does not tell them apart. from and
 * toRoutePointType map between the two hierarchies, and both when expressions must list every
 * sealed subtype, so a new subtype has to be added to both.
 */
package ru.zenrenix.www.core.presentation.map

import android.os.Parcel
import android.os.Parcelable
import ru.zenrenix.www.core.domain.map.RoutePointType

sealed class RoutePointTypeParcelable : Parcelable {

    object Start : RoutePointTypeParcelable() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Start carries no data but writes a placeholder int, which its Creator reads and
            // discards so the parcel position stays aligned for whatever is read next.
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<Start> {
            override fun createFromParcel(parcel: Parcel): Start {
                parcel.readInt()
                return Start
            }

            override fun newArray(size: Int): Array<Start?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = Creator()
    }

    data class Stop(val index: Int) : RoutePointTypeParcelable() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the index is stored: Stop(2) writes 2, and createFromParcel rebuilds Stop(2).
            out.writeInt(index)
        }

        class Creator : Parcelable.Creator<Stop> {
            override fun createFromParcel(parcel: Parcel): Stop {
                return Stop(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Stop?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }

    object Finish : RoutePointTypeParcelable() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same placeholder int as Start; the two are told apart by class name, not by this
            // value.
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<Finish> {
            override fun createFromParcel(parcel: Parcel): Finish {
                parcel.readInt()
                return Finish
            }

            override fun newArray(size: Int): Array<Finish?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = Creator()
    }

    companion object {
        fun from(routePointType: RoutePointType): RoutePointTypeParcelable {
            return when (routePointType) {
                RoutePointType.Start -> Start
                is RoutePointType.Stop -> Stop(routePointType.index)
                RoutePointType.Finish -> Finish
            }
        }
    }

    fun toRoutePointType(): RoutePointType { // может быть переползти в domain на extension
        return when (this) {
            Start -> RoutePointType.Start
            is Stop -> RoutePointType.Stop(this.index)
            Finish -> RoutePointType.Finish
        }
    }
}
