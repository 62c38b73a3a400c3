/*
 * Says whether a virtual account is available; it defaults to false.
 */
package ru.zenrenix.www.core.data.network.account

data class VirtualAccountSettingsResponse(
    val isAvailable: Boolean = false
)
