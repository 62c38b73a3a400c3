/*
 * Holds one reservation row for the calendar list. It carries the car's mark, model, colour and
 * carGosNumber, plus the reservation status, type, planned and actual times, extra hours and sum.
 * It satisfies BaseListItem through id and typeId.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter

import java.time.LocalDateTime
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarStatus
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class ReservationCalendarItem(
    override val id: Long,
    val carMark: String,
    val carModel: String,
    val carColorName: String,
    val carGosNumber: String,
    val reservationStatus: ReservationCalendarStatus,
    val reservationType: String,
    val reservationPlanStartTime: LocalDateTime,
    val reservationPlanFinishTime: LocalDateTime,
    val reservationFactStartTime: LocalDateTime,
    val reservationFactFinishTime: LocalDateTime,
    val reservationExtraHours: Int,
    val reservationSum: Double
) : BaseListItem {
    /**
     * Taken from the constant's declaration position, so every item reports the same number;
     * reordering the constants of ReservationCalendarItemType changes it.
     */
    override val typeId = ReservationCalendarItemType.RESERVATION_CALENDAR.ordinal
}
