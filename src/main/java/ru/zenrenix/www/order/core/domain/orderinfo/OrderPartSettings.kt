/*
 * Settings for one order part; it holds only whether chatting with the client is allowed, off by
 * default.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

data class OrderPartSettings(
    val canChatClient: Boolean = false
)
