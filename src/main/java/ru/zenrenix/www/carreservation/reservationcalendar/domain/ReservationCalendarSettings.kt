/*
 * Gives the earliest date that reservation calendar requests may reach.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

import java.time.LocalDate

data class ReservationCalendarSettings(
    val minDate: LocalDate
)
