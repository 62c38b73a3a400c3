/*
 * Two independent flags, enabled and visible, both false unless explicitly set.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

data class OrderInfoMenuClientNotOutSettings(
    val isClientNotOutEnabled: Boolean = false,
    val isClientNotOutVisible: Boolean = false
)
