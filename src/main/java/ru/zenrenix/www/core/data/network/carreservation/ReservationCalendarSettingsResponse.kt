/*
 * Schedule settings; by default the schedule is disabled and its day count is unlimited, with zero
 * days.
 */
package ru.zenrenix.www.core.data.network.carreservation

data class ReservationCalendarSettingsResponse(
    val allowCarReservationSchedule: Boolean = false,
    val isCarReservationScheduleDaysUnlimited: Boolean = true,
    val carReservationScheduleDays: Int = 0
)
