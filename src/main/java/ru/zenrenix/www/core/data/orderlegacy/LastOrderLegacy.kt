package ru.zenrenix.www.core.data.orderlegacy

/** orderId is -1 when there is no last order. */
data class LastOrderLegacy(
    val orderId: Int,
    val isNeedMark: Boolean
)
