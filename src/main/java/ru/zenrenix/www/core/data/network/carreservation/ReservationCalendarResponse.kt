/*
 * Holds one car reservation calendar entry: type, status, planned and actual start and finish
 * times, extra hours and sum.
 */
package ru.zenrenix.www.core.data.network.carreservation

data class ReservationCalendarResponse(
    val id: Int,
    val typeId: Int,
    val type: String,
    val status: ReservationCalendarStatusResponse,
    val planStartTime: Long,
    val planFinishTime: Long,
    val factStartTime: Long,
    val factFinishTime: Long,
    val extraHours: Int,
    val sum: Double
)
