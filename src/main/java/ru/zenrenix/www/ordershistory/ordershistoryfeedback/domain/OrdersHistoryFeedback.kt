package ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain

/** The driver's rating of the client of a past order, while he writes it. */
data class OrdersHistoryFeedback(
    val orderId: Long = 0L,
    val rating: Float = 0f,
    val comment: String = ""
)
