package ru.zenrenix.www.ordershistory.utils

object NumberUtils {

    /**
     * The driver's own result of an order: its amount when it was completed (a cancelled one earns
     * nothing), plus the operator's additional operations on the balance for it, if any.
     */
    fun getClearProfit(isCompletedOrder: Boolean, amount: Float, operatorSum: Float?): Float =
        (if (isCompletedOrder) amount else 0f) + (operatorSum ?: 0f)
}
