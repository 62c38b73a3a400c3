/*
 * Subscribes to the report for the presenter's lifetime and renders its entries, raw text and
 * error. The print lines are read directly from the interactor's state.
 */
package ru.zenrenix.www.cashbox.cashboxreport.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportInteractor
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * Shows the Z report once it arrives; printing is offered only then.
 */
@InjectViewState
class CashboxReportPresenter @Inject constructor(interactor: CashboxReportInteractor) :
    BasePresenter<CashboxReportState, CashboxReportView, CashboxReportInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.observeReport().subscribe({}, LogUtils::error))

        // Progress shows only while there are no entries and no error. For example, an error with
        // no entries hides both the progress bar and the print button.
        mapStateToRender({ it.reportInfo }, { it.errorMessage }) { (reportInfo, error) ->
            viewState.renderProgressBar(reportInfo.isEmpty() && error.isEmpty())
            viewState.renderButtonPrint(reportInfo.isNotEmpty())
            viewState.renderReport(reportInfo)
        }
        mapStateToRender({ it.remoteReportString }) { viewState.updateReportString(it) }
        mapStateToRender({ it.errorMessage }) { if (it.isNotEmpty()) viewState.showErrorMessage(it) }
    }

    /**
     * Empty until a report has arrived.
     */
    fun getReport(): List<PrintLine> = interactor.getState().reportLines
}
