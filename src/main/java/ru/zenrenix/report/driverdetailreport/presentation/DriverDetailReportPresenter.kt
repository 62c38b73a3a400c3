/*
 * Loads one driver report and the network state through the interactor, then turns those two state
 * fields into render calls for the view. Both subscriptions start on the first view attach and are
 * handed to disposeOnDestroy. Each render sets progress, rows, message and print button together
 * from the same pair of values. Copy and print read the interactor's current state at click time
 * and act only on a Success report.
 */
package ru.zenrenix.report.driverdetailreport.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReport
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportInteractor
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportState
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportDividerItem
import ru.zenrenix.report.driverdetailreport.presentation.adapter.DriverDetailReportParamItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReportParam
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * One driver report: asked for from the server, shown line by line, copied or printed.
 */
@InjectViewState
class DriverDetailReportPresenter @Inject constructor(interactor: DriverDetailReportInteractor) :
    BasePresenter<DriverDetailReportState, DriverDetailReportView, DriverDetailReportInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Stream errors are only logged; the screen then keeps whatever state it last rendered.
        disposeOnDestroy(
            interactor.observeDriverDetailReport().subscribeBy(onError = LogUtils::error),
            interactor.observeNetworkConnection().subscribeBy(onError = LogUtils::error)
        )
        // In Success the screen shows rows and an enabled print button, with no progress and no
        // message; in InProgress it shows progress, no rows, and either the LOADING or the
        // NO_NETWORK_CONNECTION message.
        mapStateToRender(DriverDetailReportState::driverDetailReport, DriverDetailReportState::isNetworkConnected) { (report, isConnected) ->
            viewState.renderProgress(report is DriverDetailReport.InProgress)
            viewState.renderReportParams((report as? DriverDetailReport.Success)?.driverReport?.params?.toListItems().orEmpty())
            viewState.renderMessage(report.toMessage(isConnected))
            viewState.renderButtonPrint(report is DriverDetailReport.Success)
        }
    }

    fun onCopyClick() {
        loadedReport()?.let { viewState.copyReportToClipboard(it.toText()) }
    }

    fun onPrintClick() {
        // Each param becomes one print line in report order, with the separator flag computed per
        // line.
        loadedReport()?.let { report -> viewState.printReport(report.params.map { it.toPrintLine(it.isSeparator()) }) }
    }

    /**
     * Null while loading or after an error, which turns both click handlers into no-ops.
     */
    private fun loadedReport(): DriverReport? =
        (interactor.getState().driverDetailReport as? DriverDetailReport.Success)?.driverReport
}

/** A line without a name (e.g. "-----") separates the report's sections. */
private fun DriverReportParam.isSeparator() = name.isBlank()

/**
 * The position index becomes the item id, so for three params the ids are 0, 1 and 2, including
 * any divider.
 */
private fun List<DriverReportParam>.toListItems(): List<BaseListItem> =
    mapIndexed { index, param ->
        if (param.isSeparator()) DriverDetailReportDividerItem(index.toLong()) else param.toDriverDetailReportParamItem(index.toLong())
    }

/** Without a connection a report not yet here cannot come. */
private fun DriverDetailReport.toMessage(isConnected: Boolean): DriverDetailReportMessage? =
    when {
        // Order matters: Success comes first, so losing the connection after the load shows no
        // message, and a lost connection outranks both loading and error.
        this is DriverDetailReport.Success -> null
        !isConnected -> DriverDetailReportMessage.NO_NETWORK_CONNECTION
        this is DriverDetailReport.InProgress -> DriverDetailReportMessage.LOADING
        this is DriverDetailReport.Error -> DriverDetailReportMessage.GET_REPORT_ERROR
        else -> null
    }

private fun DriverReportParam.toDriverDetailReportParamItem(id: Long): DriverDetailReportParamItem =
    DriverDetailReportParamItem(id, name, value)

/**
 * For a report named "Shift" with params ("Trips","5") and ("Sum","100"), the result is
 * "SHIFT\n\nTrips - 5\nSum - 100", with no trailing newline; a separator line is written as " - "
 * followed by its value.
 */
private fun DriverReport.toText(): String =
    buildString {
        append(name.uppercase())
        append("\n\n")

        params.forEachIndexed { index, param ->
            append(param.name)
            append(" - ")
            append(param.value)

            if (index < params.lastIndex) {
                append("\n")
            }
        }
    }

/**
 * A separator prints its value (e.g. "-----") as the text, and other lines print their name; the
 * value is passed through in both cases.
 */
private fun DriverReportParam.toPrintLine(isSeparator: Boolean): PrintLine =
    PrintLine(
        text = if (isSeparator) value else name,
        value = value,
        isSeparator = isSeparator
    )
