/*
 * Drives the reservation calendar screen. On first attach it subscribes to settings and
 * reservations, wires state slices to view commands, and then asks for the current month. Calendar
 * and swipe gestures go straight to the interactor. Its answers come back through the reservation
 * stream and reach the view through these mappings.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation

import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDate
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarInteractor
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class ReservationCalendarPresenter @Inject constructor(
    interactor: ReservationCalendarInteractor
) : BasePresenter<ReservationCalendarState, ReservationCalendarView, ReservationCalendarInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeSettings().subscribeBy(onError = LogUtils::logException),
            interactor.observeCarReservations().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender({ state -> state.settings.minDate }) { minDate -> viewState.renderCalendarMinDate(minDate) }

        // The dots use the whole month's reservations, while the list below shows only the chosen
        // day's.
        mapStateToRender({ state -> state.monthReservations.keys }) { reservations ->
            viewState.renderCalendarDots(reservations)
        }

        mapStateToRender({ state -> state.dayReservations }) { reservations ->
            viewState.renderList(reservations.toReservationCalendarItems())
            // A day with no reservations shows the no-data text instead of an empty list.
            viewState.renderNoDataVisibility(reservations.isEmpty())
        }

        mapStateToRender({ state -> state.isUpdating }) { isUpdating -> viewState.renderSwipeRefreshing(isUpdating) }

        // Requested last, once the subscriptions and mappings exist, so both the updating flag and
        // the answer get rendered.
        interactor.refresh()
    }

    fun onCalendarMonthChanged(date: LocalDate) = interactor.onMonthChanged(date)

    fun onCalendarDayChanged(date: LocalDate) = interactor.onDayChanged(date)

    fun onSwipeRefresh() = interactor.refresh()
}
