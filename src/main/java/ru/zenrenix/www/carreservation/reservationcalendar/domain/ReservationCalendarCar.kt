/*
 * Car details paired with each reservation; rows show mark, model, colorName and gosNumber.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

data class ReservationCalendarCar(
    val id: Int,
    val mark: String,
    val model: String,
    val gosNumber: String,
    val colorName: String,
    val alias: String
)
