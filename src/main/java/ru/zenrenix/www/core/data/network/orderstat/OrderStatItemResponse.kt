package ru.zenrenix.www.core.data.network.orderstat

/**
 * The driver's orders of one day of the period.
 */
data class OrderStatItemResponse(
    val ordersCount: Int,
    val ordersSum: Float,
    val ordersChange: Float,
    val partnerOrderTax: Float,
    val ordersTotalDistance: Float,
    val ordersTotalMinutes: Int,
    val driverRefusalsCount: Int,
    val otherOperationsSum: Float,
    val tipsSum: Float
)
