/*
 * Pairs the reservation row's view type id, ordinal 0 of RESERVATION_CALENDAR, with the
 * reservation_calendar_item layout, and wraps each row view it is given in a
 * ReservationCalendarViewHolder.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter

import android.view.View
import ru.zenrenix.www.carreservation.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class ReservationCalendarViewHolderCreator :
    BaseViewHolderCreator<ReservationCalendarItem, ReservationCalendarViewHolder>(
        ReservationCalendarItemType.RESERVATION_CALENDAR.ordinal,
        R.layout.reservation_calendar_item
    ) {

    override fun createViewHolder(itemView: View) = ReservationCalendarViewHolder(itemView)
}
