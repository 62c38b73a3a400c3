/*
 * The ordinal of its single value serves as the list's view type id.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter

enum class ReservationCalendarItemType {
    RESERVATION_CALENDAR
}
