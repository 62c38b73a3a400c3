/*
 * Lists the commands the street trip presenter sends: the type dialog, one of three refusal
 * messages, or the next screen after a trip starts.
 */
package ru.zenrenix.www.order.borderorder.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.borderorder.domain.BorderOrderState
import ru.zenrenix.www.order.borderorder.domain.BorderOrderType

/** Dialogs, messages and navigation run once. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface BorderOrderView : BaseView<BorderOrderState> {
    /**
     * The picked position comes back through onBorderTypeDialogResult as an index into this list.
     */
    fun showBorderTypeDialog(borderTypes: List<BorderOrderType>)
    /**
     * Used when the taximeter is in use; showHandSum is used otherwise.
     */
    fun showTaximeter()
    fun showHandSum()
    fun showMessageNoShift()
    fun showMessageThereAreOrders()
    fun showMessageNoConnection()
}
