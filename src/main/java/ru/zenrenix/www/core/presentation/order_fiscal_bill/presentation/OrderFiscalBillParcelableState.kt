/*
 * Gives the fiscal bill screen a parcelable state that carries no data: every parcel writes one
 * int, and every read returns the same singleton.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation

import android.os.Parcel
import android.os.Parcelable

object OrderFiscalBillParcelableState : Parcelable {
    @JvmField
    val CREATOR: Parcelable.Creator<OrderFiscalBillParcelableState> = Creator()

    class Creator : Parcelable.Creator<OrderFiscalBillParcelableState> {
        override fun createFromParcel(parcel: Parcel): OrderFiscalBillParcelableState {
            // This reads back the one int that writeToParcel wrote, keeping the parcel in step;
            // its value is ignored.
            parcel.readInt()
            return OrderFiscalBillParcelableState
        }

        override fun newArray(size: Int): Array<OrderFiscalBillParcelableState?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
