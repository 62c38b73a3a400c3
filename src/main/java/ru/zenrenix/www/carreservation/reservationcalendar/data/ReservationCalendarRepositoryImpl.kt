/*
 * Adapts the car reservation network layer to calendar domain types. The read methods wrap network
 * streams and convert each emitted response through the mapper functions, while the fetch method
 * only fires a network request.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.data

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarCar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarSettings
import ru.zenrenix.www.core.data.network.carreservation.CarReservationNetwork

class ReservationCalendarRepositoryImpl @Inject constructor(
    private val carReservationNetwork: CarReservationNetwork
) : ReservationCalendarRepository {

    override fun observeCarReservations(): Observable<Map<ReservationCalendar, ReservationCalendarCar>> =
        carReservationNetwork.observeReservationCalendar().map { it.toReservationCalendarMap() }

    /**
     * Spreads the range over whole days: minDate from 00:00 and maxDate through LocalTime.MAX, so
     * 1 to 31 March covers both end days in full. Any value the request returns is ignored here.
     */
    override fun getCarReservations(minDate: LocalDate, maxDate: LocalDate) {
        carReservationNetwork.requestReservationCalendar(
            LocalDateTime.of(minDate, LocalTime.MIN),
            LocalDateTime.of(maxDate, LocalTime.MAX)
        )
    }

    /**
     * One-shot counterpart of observeCarReservations that uses the same map conversion.
     */
    override fun getReservationCalendarSingle(): Single<Map<ReservationCalendar, ReservationCalendarCar>> =
        carReservationNetwork.getReservationCalendarSingle().map { it.toReservationCalendarMap() }

    override fun observeReservationCalendarSettings(): Observable<ReservationCalendarSettings> =
        carReservationNetwork.observeReservationCalendarSettings()
            .map { it.toReservationCalendarSettings() }
}
