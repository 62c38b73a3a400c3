/*
 * Relays calendar events from whoever calls the two on-methods to whoever subscribes to the two
 * observe-methods: a chosen date period, and a signal that the calendar period was closed. Each
 * event travels through its own PublishSubject, so a subscriber gets only events sent after it
 * subscribes, and none are replayed.
 */
package ru.zenrenix.www.menu.core.data

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import javax.inject.Inject
import kotlin.Pair
import kotlin.Unit

class DashboardCalendarSourceImpl @Inject constructor() : DashboardCalendarSource {
    private val calendarPeriodSubject: PublishSubject<Pair<LocalDate, LocalDate>> =
        PublishSubject.create()
    private val onClosePeriodSubject: PublishSubject<Unit> = PublishSubject.create()

    override fun observeCalendarPeriod(): Observable<Pair<LocalDate, LocalDate>> {
        return calendarPeriodSubject
    }

    override fun observeOnCloseCalendarPeriod(): Observable<Unit> {
        return onClosePeriodSubject
    }

    override fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>) {
        calendarPeriodSubject.onNext(period)
    }

    override fun onCloseCalendarPeriod() {
        onClosePeriodSubject.onNext(Unit)
    }
}
