/*
 * Data source for the reservation calendar, with each reservation keyed to its car. It offers a
 * request with no result and a stream that delivers answers, plus a one-shot read and a stream of
 * settings.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.data

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDate
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarCar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarSettings

interface ReservationCalendarRepository {
    fun observeCarReservations(): Observable<Map<ReservationCalendar, ReservationCalendarCar>>
    /**
     * Returns nothing; the model's refresh expects the answer to come through
     * observeCarReservations.
     */
    fun getCarReservations(minDate: LocalDate, maxDate: LocalDate)
    fun getReservationCalendarSingle(): Single<Map<ReservationCalendar, ReservationCalendarCar>>
    fun observeReservationCalendarSettings(): Observable<ReservationCalendarSettings>
}
