/*
 * Carries one isShowParking flag, false when not supplied.
 */
package ru.zenrenix.www.core.data.network.parking

data class ParkingSettingsResponse(
    val isShowParking: Boolean = false
)
