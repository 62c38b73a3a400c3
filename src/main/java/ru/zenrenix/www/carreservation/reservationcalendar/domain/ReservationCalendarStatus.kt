package ru.zenrenix.www.carreservation.reservationcalendar.domain

/**
 * A reservation is booked (NEW), running (WORK) or over (CLOSE).
 */
enum class ReservationCalendarStatus {
    NEW,
    WORK,
    CLOSE
}
