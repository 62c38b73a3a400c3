/*
 * Holds immutable render state for an order's client block: client, customer and passenger names,
 * type, rating, phone and chat button flags, comment and unread message count.
 */
package ru.zenrenix.www.order.core.presentation.render

import ru.zenrenix.www.order.core.domain.OrderClientType

/**
 * The defaults describe a disabled, empty block with no client type.
 */
data class OrderClientItem(
    val isEnabled: Boolean = false,
    val clientName: String = "",
    val customerName: String = "",
    val passengerName: String = "",
    val clientType: OrderClientType? = null,
    val clientRating: Float = 0f,
    val isPhoneButtonVisible: Boolean = false,
    val isPhoneButtonEnabled: Boolean = false,
    val clientComment: String = "",
    val isButtonChatVisible: Boolean = false,
    val unreadMessagesCount: Long = 0L,
    val orderId: Int = 0,
)
