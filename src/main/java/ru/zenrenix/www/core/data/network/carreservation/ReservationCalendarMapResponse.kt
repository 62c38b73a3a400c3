package ru.zenrenix.www.core.data.network.carreservation

/**
 * Each reservation of the calendar with the car it is for.
 */
data class ReservationCalendarMapResponse(
    val map: Map<ReservationCalendarResponse, ReservationCalendarCarResponse>
)
