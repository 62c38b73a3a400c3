/*
 * Connects the report list screen. On first attach it subscribes to the interactor's report
 * stream, logs any error and renders each state's reports as list items. A tap looks the report up
 * by id in the current state.
 */
package ru.zenrenix.report.driverreports.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.report.driverreports.domain.DriverReportsInteractor
import ru.zenrenix.report.driverreports.domain.DriverReportsState
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class DriverReportsPresenter @Inject constructor(interactor: DriverReportsInteractor) :
    BasePresenter<DriverReportsState, DriverReportsView, DriverReportsInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.observeDriverReports().subscribeBy(onError = LogUtils::error))
        // List item ids are the report ids widened to Long, and onReportClick compares against the
        // same widening.
        mapStateToRender(DriverReportsState::reports) { reports ->
            viewState.renderReports(reports.map { DriverReportItem(it.id.toLong(), it.name) })
        }
    }

    /**
     * An id that is not in the current list, for example after the list has changed, does nothing.
     */
    fun onReportClick(id: Long) {
        interactor.getState().reports.firstOrNull { it.id.toLong() == id }
            ?.let { viewState.showDriverDetailReport(it.id, it.name) }
    }
}
