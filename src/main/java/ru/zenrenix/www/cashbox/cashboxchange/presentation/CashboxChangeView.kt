/*
 * Extends the shared cashbox operation view over CashboxChangeState with showBill, which takes an
 * order id and runs once without replay when a view reattaches.
 */
package ru.zenrenix.www.cashbox.cashboxchange.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.cashbox.cashboxchange.domain.CashboxChangeState
import ru.zenrenix.www.cashbox.control.CashboxOperationView

interface CashboxChangeView : CashboxOperationView<CashboxChangeState> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBill(orderId: Int)
}
