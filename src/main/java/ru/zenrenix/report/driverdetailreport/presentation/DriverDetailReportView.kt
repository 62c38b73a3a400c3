/*
 * Moxy view of the detail report screen. For each render method, only its latest call is replayed
 * to a recreated view. Copy and print run once each.
 */
package ru.zenrenix.report.driverdetailreport.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.printer.PrintLine

@StateStrategyType(AddToEndSingleStrategy::class)
interface DriverDetailReportView : BaseView<DriverDetailReportState> {

    fun renderProgress(isVisible: Boolean)

    fun renderReportParams(list: List<BaseListItem>)

    fun renderMessage(message: DriverDetailReportMessage?)

    fun renderButtonPrint(isEnabled: Boolean)

    /**
     * Runs once and is not replayed, so a recreated screen does not copy the report again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun copyReportToClipboard(text: String)

    /**
     * Runs once as well, so the report is not printed a second time after the screen is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun printReport(printLines: List<PrintLine>)
}
