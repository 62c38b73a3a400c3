/*
 * Two A-GPS flags for the mobile client, both false by default.
 */
package ru.zenrenix.www.core.data.network.location

data class AGpsSettingsResponse(
    val usedByMobileClientTaxi: Boolean = false,
    val usedByMobileClientFirmware: Boolean = false
)
