/*
 * Immutable state for auto-opening a combined order and showing its notifications.
 */
package ru.zenrenix.www.mainactivity.domain

/**
 * By default the order id is zero and every flag is false.
 */
data class MainActivityAutoOpenCombineOrderState(
    val orderId: Int = 0,
    val autoOpenCombineOrder: Boolean = false,
    val showNewCombinedOrderNotification: Boolean = false,
    val showNewPartOfCombinedOrderNotification: Boolean = false
)
