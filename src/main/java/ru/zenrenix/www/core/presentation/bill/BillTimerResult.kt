/*
 * Pairs an order id with a bill timer outcome and tick count.
 */
package ru.zenrenix.www.core.presentation.bill

data class BillTimerResult(
    val orderId: Int = 0,
    val result: BillTimer = BillTimer.NONE,
    val tickValue: Int = 0
)
