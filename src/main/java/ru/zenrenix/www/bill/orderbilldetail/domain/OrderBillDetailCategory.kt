/*
 * Closed set of four cases that chooses which repository stream OrderBillDetailModel reads; adding
 * a case needs a matching branch there.
 */
package ru.zenrenix.www.bill.orderbilldetail.domain

sealed class OrderBillDetailCategory {
    data class Order(val orderId: Int, val isCombineOrderPart: Boolean): OrderBillDetailCategory()
    object OrderHistory: OrderBillDetailCategory()
    data class OrderHistoryBillFiscal(val orderId: Int, val guid: String, val bankCardSum: Float): OrderBillDetailCategory()
    data class CurrentOrderBillFiscal(val orderId: Int): OrderBillDetailCategory()
}
