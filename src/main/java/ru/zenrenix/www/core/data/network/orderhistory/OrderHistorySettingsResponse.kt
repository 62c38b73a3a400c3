/*
 * Whether order history is enabled; false by default.
 */
package ru.zenrenix.www.core.data.network.orderhistory

data class OrderHistorySettingsResponse(
    val isOrderHistoryEnabled: Boolean = false
)
