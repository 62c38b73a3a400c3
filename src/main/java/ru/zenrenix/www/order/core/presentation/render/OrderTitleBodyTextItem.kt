package ru.zenrenix.www.order.core.presentation.render

/**
 * One titled line of the order details; an empty body hides it like a disabled one.
 */
data class OrderTitleBodyTextItem(
    val isEnabled: Boolean = false,
    val title: String = "",
    val body: String = ""
)
