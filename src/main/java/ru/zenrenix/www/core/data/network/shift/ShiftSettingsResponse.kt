/*
 * Groups the flags for shift use, starting, finishing, fixed shifts, fixed prices and intervals,
 * plus a timeout for finishing without coordinates. Only canFinishShift and canStartShift default
 * to true.
 */
package ru.zenrenix.www.core.data.network.shift

data class ShiftSettingsResponse(
    val isOnShift: Boolean = false,
    val isUseShift: Boolean = false,
    val useShiftForSelect: Boolean = false,
    val canFinishShift: Boolean = true,
    val canStartShift: Boolean = true,
    val useFinishShiftWithoutCoords: Boolean = false,
    val timeoutFinishShiftWithoutCoords: Int = 0,
    val isUseFixedShift: Boolean = false,
    val useFixedPrice: Boolean = false,
    val useShiftIntervals: Boolean = false
)
