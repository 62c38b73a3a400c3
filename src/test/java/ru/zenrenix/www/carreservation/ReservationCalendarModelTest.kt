/*
 * Runs ReservationCalendarModel over a repository object that records each date range asked for
 * and hands over reservations through a subject. This way the test decides when an answer arrives.
 * A month change becomes one request for the month's first-to-last-day range and sets the updating
 * flag. An answer clears the flag, and the chosen day picks the reservations whose span covers it.
 * The test drains the main looper after pushing an answer, before it reads the state.
 */
package ru.zenrenix.www.carreservation

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.carreservation.reservationcalendar.data.ReservationCalendarRepository
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarCar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarModel
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarSettings
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarStatus
import ru.zenrenix.www.core.domain.StandardSchedulers

/**
 * The reservation calendar: a month is asked for whole, a day shows the reservations that span it.
 */
@RunWith(RobolectricTestRunner::class)
class ReservationCalendarModelTest {

    private val answers = PublishSubject.create<Map<ReservationCalendar, ReservationCalendarCar>>()
    /**
     * Each getCarReservations call adds its (min, max) pair.
     */
    private val requests = mutableListOf<Pair<LocalDate, LocalDate>>()
    private val model = ReservationCalendarModel(StandardSchedulers(), object : ReservationCalendarRepository {
        override fun observeCarReservations() = answers
        override fun getCarReservations(minDate: LocalDate, maxDate: LocalDate) {
            requests += minDate to maxDate
        }
        // The calls the test doesn't drive return sources that never emit.
        override fun getReservationCalendarSingle() = Single.never<Map<ReservationCalendar, ReservationCalendarCar>>()
        override fun observeReservationCalendarSettings() = Observable.never<ReservationCalendarSettings>()
    })

    @Test
    fun aMonthIsAskedForFromItsFirstToItsLastDay() {
        // Any day of the month works. For 14 February 2024 the request is 1 to 29 February,
        // because 2024 is a leap year.
        model.onMonthChanged(LocalDate.of(2024, 2, 14))

        assertEquals(listOf(LocalDate.of(2024, 2, 1) to LocalDate.of(2024, 2, 29)), requests)
        assertEquals(true, model.state.isUpdating)
    }

    @Test
    fun aDayShowsTheReservationsPlannedOverIt() {
        // This reservation runs from 22:00 on the 14th to 02:00 on the 15th, so it spans the 15th.
        // The one on the 20th does not, and on the 16th neither of them does.
        val overnight = reservation(1, LocalDateTime.of(2024, 2, 14, 22, 0), LocalDateTime.of(2024, 2, 15, 2, 0))
        val later = reservation(2, LocalDateTime.of(2024, 2, 20, 8, 0), LocalDateTime.of(2024, 2, 20, 20, 0))
        model.observeCarReservations().subscribe()
        // The day is chosen before any reservations arrive, and the filter is applied when the
        // answer comes.
        model.onDayChanged(LocalDate.of(2024, 2, 15))

        answers.onNext(mapOf(overnight to car, later to car))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(setOf(overnight), model.state.dayReservations.keys)
        assertEquals(false, model.state.isUpdating)
        // Changing the day filters the map already received again, without a new request or
        // answer.
        model.onDayChanged(LocalDate.of(2024, 2, 16))
        assertEquals(emptySet<ReservationCalendar>(), model.state.dayReservations.keys)
    }

    /**
     * Declared after the tests but set up with the instance, before any test runs. Both
     * reservations share this car.
     */
    private val car = ReservationCalendarCar(7, "Лада", "Веста", "А001АА", "белый", "")

    /**
     * Start and finish are each passed twice, and the other fields are fixed.
     */
    private fun reservation(id: Int, start: LocalDateTime, finish: LocalDateTime) =
        ReservationCalendar(id, 1, "Аренда", ReservationCalendarStatus.NEW, start, finish, start, finish, 0, 0.0)
}
