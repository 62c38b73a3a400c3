/*
 * Commands to the calendar screen. Moxy keeps the latest call of each and replays it to a
 * reattached view, so after a rotation the lower date bound, dots, list and refresh indicator come
 * back without a new request.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation

import java.time.LocalDate
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarState
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter.ReservationCalendarItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ReservationCalendarView : BaseView<ReservationCalendarState> {
    fun renderCalendarMinDate(minDate: LocalDate)
    fun renderCalendarDots(set: Set<ReservationCalendar>)
    fun renderSwipeRefreshing(isRefreshing: Boolean)
    fun renderNoDataVisibility(isVisible: Boolean)
    fun renderList(list: List<ReservationCalendarItem>)
}
