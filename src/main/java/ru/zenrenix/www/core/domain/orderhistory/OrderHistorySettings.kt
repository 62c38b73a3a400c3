/*
 * Order history settings; the feature is off unless isEnabled is passed true.
 */
package ru.zenrenix.www.core.domain.orderhistory

data class OrderHistorySettings(
        val isEnabled: Boolean = false
)
