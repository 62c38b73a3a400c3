/*
 * Moxy view of the bill screen. By default each command replaces the earlier one of the same
 * method in the view state, so a reattached view gets the latest number, rows and category. The
 * error message runs once and is never replayed.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation

import java.time.LocalDateTime
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailCategory
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderBillDetailView : BaseView<OrderBillDetailState> {

    fun renderBillNumberAndDate(billNumber: Int, billDate: LocalDateTime)

    fun renderBillRows(list: List<BaseListItem>)

    fun renderBillEnabledRows(category: OrderBillDetailCategory)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorMessage(errorMessage: String)
}
