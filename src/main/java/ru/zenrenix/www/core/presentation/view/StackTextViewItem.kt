/*
 * Makes StackTextViewItem parcelable by writing its enum type by name and its flag as an int, then
 * rebuilding it from them in the same order.
 */
package ru.zenrenix.www.core.presentation.view

import android.os.Parcel
import android.os.Parcelable

data class StackTextViewItem(
    val type: StackTextViewType,
    val isPositive: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (isPositive) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StackTextViewItem> {
        /**
         * Reads must follow the write order, and valueOf throws if the stored name is no longer a
         * StackTextViewType constant.
         */
        override fun createFromParcel(parcel: Parcel) = StackTextViewItem(
            type = StackTextViewType.valueOf(parcel.readString()!!),
            isPositive = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<StackTextViewItem>(size)
    }
}
