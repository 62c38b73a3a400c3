/*
 * Describes one car of the reservation calendar by its id and text fields.
 */
package ru.zenrenix.www.core.data.network.carreservation

data class ReservationCalendarCarResponse(
    val id: Int,
    val mark: String,
    val model: String,
    val gosNumber: String,
    val colorName: String,
    val alias: String
)
