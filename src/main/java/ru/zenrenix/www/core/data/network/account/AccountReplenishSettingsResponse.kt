/*
 * Replenish options with defaults: turned off, zero sum, empty text, LifePay off.
 */
package ru.zenrenix.www.core.data.network.account

data class AccountReplenishSettingsResponse(
    val isEnabled: Boolean = false,
    val sum: Float = 0f,
    val text: String = "",
    val isLifePayEnabled: Boolean = false
)
