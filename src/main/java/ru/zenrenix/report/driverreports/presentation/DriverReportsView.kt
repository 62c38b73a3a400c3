/*
 * Moxy view of the report list. The latest list is replayed to a recreated view, while opening a
 * report runs once per tap and is not replayed.
 */
package ru.zenrenix.report.driverreports.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.report.driverreports.domain.DriverReportsState
import ru.zenrenix.report.driverreports.presentation.adapter.DriverReportItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface DriverReportsView : BaseView<DriverReportsState> {

    fun renderReports(items: List<DriverReportItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDriverDetailReport(reportId: Int, reportName: String)
}
