/*
 * Commands of the fiscal bill sheet; only the latest call of each command is kept and replayed to
 * a re-attached view.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillState

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderFiscalBillView : BaseView<OrderFiscalBillState> {

    fun renderButtonPrintEnabled(enabled: Boolean, useManualCashboxControl: Boolean)

    /**
     * True hides the bar.
     */
    fun renderProgressBar(isGone: Boolean)
}
