/*
 * Describes which bill detail view to open, as Parcelable variants that can be passed in a Bundle
 * or Intent. kotlinx.parcelize generates the parcel code for each one, and a when over this sealed
 * class must cover every variant.
 */
package ru.zenrenix.www.core.presentation.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class OrderBillDetailCategoryParcelable: Parcelable {
    /**
     * Fiscal bill of the current order.
     */
    @Parcelize
    data class CurrentOrderFiscalBillParcelable(val orderId: Int): OrderBillDetailCategoryParcelable()

    /**
     * Fiscal bill of an order from history.
     */
    @Parcelize
    data class OrderHistoryFiscalBillParcelable(val orderId: Int, val operationGuid: String, val fiscalBillSum: Float): OrderBillDetailCategoryParcelable()

    /**
     * Holds no data, so one shared instance serves every use.
     */
    @Parcelize
    object OrderHistoryParcelable : OrderBillDetailCategoryParcelable()

    @Parcelize
    data class OrderParcelable(val orderId: Int, val isCombineOrderPart: Boolean) : OrderBillDetailCategoryParcelable()
}
