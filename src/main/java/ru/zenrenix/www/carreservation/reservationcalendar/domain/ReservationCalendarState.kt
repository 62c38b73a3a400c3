/*
 * Calendar screen state: the selected day and month, which default to today, the month's and day's
 * reservation maps, which start empty, settings with minDate defaulting to 1970-01-01, and an
 * update flag.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

import java.time.LocalDate

data class ReservationCalendarState(
    val currentDay: LocalDate = LocalDate.now(),
    val currentMonth: LocalDate = LocalDate.now(),
    val monthReservations: Map<ReservationCalendar, ReservationCalendarCar> = emptyMap(),
    val dayReservations: Map<ReservationCalendar, ReservationCalendarCar> = emptyMap(),
    val settings: ReservationCalendarSettings = ReservationCalendarSettings(
        LocalDate.of(
            1970,
            1,
            1
        )
    ),
    val isUpdating: Boolean = false
)
