/*
 * Holds a shift id with flags for on-shift state, start permission and auto-start.
 */
package ru.zenrenix.www.core.domain.usecase.shift

data class ShiftInfo(
    val shiftId: Int,
    val isOnShift: Boolean,
    val isCanStartShift: Boolean,
    val useFinishShiftWithoutCoordinates: Boolean,
    val isUsedAutoStartShift: Boolean
)
