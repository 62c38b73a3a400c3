/*
 * Moxy view contract for the regular order screen. By default each render call replaces its own
 * earlier call in the view state, so a recreated view replays only the latest order info, top
 * panel, accent button, minutes and notice. The not-found and taximeter commands run once and are
 * not replayed.
 */
package ru.zenrenix.www.order.regularorder.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.regularorder.domain.RegularOrderState

@StateStrategyType(AddToEndSingleStrategy::class)
interface RegularOrderView : BaseView<RegularOrderState> {
    fun renderOrderInfo(orderId: Int, orderCategory: OrderCategory)
    fun renderTopPanel(topPanelItem: RegularOrderTopPanelItem)
    fun renderAccentButton(accentButtonItem: RegularOrderAccentButtonItem)
    fun renderMinuteButtons(minutes: List<Int>)
    fun renderNoAccessibleOrder(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderNotFound()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTaximeter()
}
