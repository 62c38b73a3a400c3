/*
 * Holds one reservation: its type, status, planned and actual start and finish times, extra hours
 * and sum.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

import java.time.LocalDateTime

data class ReservationCalendar(
    val id: Int,
    val typeId: Int,
    val type: String,
    val status: ReservationCalendarStatus,
    val planStartTime: LocalDateTime,
    val planFinishTime: LocalDateTime,
    val factStartTime: LocalDateTime,
    val factFinishTime: LocalDateTime,
    val extraHours: Int,
    val sum: Double
)
