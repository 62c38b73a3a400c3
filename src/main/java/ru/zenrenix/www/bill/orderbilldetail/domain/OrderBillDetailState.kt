/*
 * Immutable state for the bill screen. The bill stays empty until the model's first emission, and
 * errorMessage stays blank unless cashbox text arrives.
 */
package ru.zenrenix.www.bill.orderbilldetail.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.bill.OrderBillDetail

data class OrderBillDetailState(
    val orderId: Int = 0,
    val orderCategory: OrderBillDetailCategory,
    val orderBillDetail: Optional<OrderBillDetail> = Optional.empty(),
    val errorMessage: String = ""
)
