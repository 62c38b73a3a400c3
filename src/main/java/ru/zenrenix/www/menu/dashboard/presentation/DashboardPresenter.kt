package ru.zenrenix.www.menu.dashboard.presentation

import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDate
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.menu.dashboard.domain.DashboardInteractor
import ru.zenrenix.www.menu.dashboard.domain.DashboardState
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum

/**
 * The dashboard's tabs. The calendar page is shown before the period is picked, so that it is
 * listening when the period comes; a closed calendar goes back to the day tab.
 */
@InjectViewState
class DashboardPresenter @Inject constructor(interactor: DashboardInteractor) :
    BasePresenter<DashboardState, DashboardView, DashboardInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeUseOrderStat().subscribeBy(onError = LogUtils::logException),
            interactor.observeOnCalendarClosePeriod().subscribeBy(onError = LogUtils::logException)
        )

        mapStateToRender(DashboardState::useOrderStat, viewState::renderDashboard)
        mapStateToRender(DashboardState::closeCalendar) { if (it) viewState.closeCalendar() }
    }

    fun onTabItemSelected(position: Int) {
        viewState.selectTabItem(position, position == DatePeriodEnum.CALENDAR.ordinal)
    }

    fun onCalendarSelected() {
        viewState.renderCalendarSelected()
    }

    fun onCalendarDialogResult(period: Pair<LocalDate, LocalDate>) {
        interactor.onCalendarSelectedPeriod(period)
    }
}
