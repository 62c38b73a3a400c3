package ru.zenrenix.www.core.presentation.notification

/**
 * A new free order announced in a notification: its id and the park it belongs to (-1 no park, -2
 * a pre-order).
 */
data class OrderInfoNotification(
    val orderId: Int,
    val parkId: Int
)
