/*
 * Contract the calendar presenter uses over ReservationCalendarState: two streams to subscribe to,
 * month and day selection, and a reload.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

import io.reactivex.Completable
import java.time.LocalDate
import ru.zenrenix.www.core.domain.Interactor

interface ReservationCalendarInteractor : Interactor<ReservationCalendarState> {
    fun observeCarReservations(): Completable
    fun observeSettings(): Completable
    fun onMonthChanged(month: LocalDate)
    fun onDayChanged(day: LocalDate)
    fun refresh()
}
