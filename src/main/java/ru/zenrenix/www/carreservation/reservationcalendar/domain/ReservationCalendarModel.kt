package ru.zenrenix.www.carreservation.reservationcalendar.domain

import io.reactivex.Completable
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.carreservation.reservationcalendar.data.ReservationCalendarRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * Reservations of the shown month come from the server; those of the chosen day are picked from
 * them.
 */
class ReservationCalendarModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: ReservationCalendarRepository
) : BaseModel<ReservationCalendarState>(ReservationCalendarState(), schedulers), ReservationCalendarInteractor {

    override fun observeCarReservations(): Completable = repository.observeCarReservations()
        .observeOn(schedulers.main())
        .doOnNext { reservations ->
            updateState(
                state.copy(
                    monthReservations = reservations,
                    dayReservations = reservations.onDay(state.currentDay),
                    isUpdating = false
                )
            )
        }
        .ignoreElements()

    override fun observeSettings(): Completable = repository.observeReservationCalendarSettings()
        .observeOn(schedulers.main())
        .doOnNext { settings -> updateState(state.copy(settings = settings)) }
        .ignoreElements()

    override fun onMonthChanged(month: LocalDate) {
        updateState(state.copy(currentMonth = month))
        refresh()
    }

    override fun onDayChanged(day: LocalDate) {
        updateState(state.copy(currentDay = day, dayReservations = state.monthReservations.onDay(day)))
    }

    /**
     * Asks again for the whole shown month; the answer comes through observeCarReservations.
     */
    override fun refresh() {
        updateState(state.copy(isUpdating = true))
        val month = state.currentMonth.withDayOfMonth(1)
        repository.getCarReservations(month, month.plusMonths(1).minusDays(1))
    }

    /**
     * A reservation belongs to every day from its planned start to its planned finish.
     */
    private fun Map<ReservationCalendar, ReservationCalendarCar>.onDay(day: LocalDate) = filterKeys {
        !day.isBefore(it.planStartTime.toLocalDate()) && !day.isAfter(it.planFinishTime.toLocalDate())
    }
}
