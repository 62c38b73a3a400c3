/*
 * Render state for the order number, disabled with id 0 by default.
 */
package ru.zenrenix.www.order.core.presentation.render

data class OrderIdItem(
    val isEnabled: Boolean = false,
    val orderId: Int = 0,
)
