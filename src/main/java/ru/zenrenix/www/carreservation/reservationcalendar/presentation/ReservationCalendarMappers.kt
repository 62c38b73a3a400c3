package ru.zenrenix.www.carreservation.reservationcalendar.presentation

import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarCar
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter.ReservationCalendarItem

/**
 * One row per reservation, earliest planned start first.
 */
fun Map<ReservationCalendar, ReservationCalendarCar>.toReservationCalendarItems(): List<ReservationCalendarItem> =
    entries.sortedBy { it.key.planStartTime }.map { (reservation, car) ->
        ReservationCalendarItem(
            id = reservation.id.toLong(),
            carMark = car.mark,
            carModel = car.model,
            carColorName = car.colorName,
            carGosNumber = car.gosNumber,
            reservationStatus = reservation.status,
            reservationType = reservation.type,
            reservationPlanStartTime = reservation.planStartTime,
            reservationPlanFinishTime = reservation.planFinishTime,
            reservationFactStartTime = reservation.factStartTime,
            reservationFactFinishTime = reservation.factFinishTime,
            reservationExtraHours = reservation.extraHours,
            reservationSum = reservation.sum
        )
    }
