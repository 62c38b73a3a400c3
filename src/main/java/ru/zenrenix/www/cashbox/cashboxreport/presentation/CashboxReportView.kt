/*
 * The render calls use AddToEndSingle, so only the latest call of each is kept and replayed to a
 * view that attaches again. The error message uses OneExecution, so it is shown once and not
 * replayed.
 */
package ru.zenrenix.www.cashbox.cashboxreport.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportState
import ru.zenrenix.www.cashbox.cashboxreport.domain.ZReportInfo
import ru.zenrenix.www.core.presentation.BaseView

interface CashboxReportView : BaseView<CashboxReportState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderReport(reportInfo: List<ZReportInfo>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateReportString(reportString: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderProgressBar(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderButtonPrint(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorMessage(errorMessage: String)
}
