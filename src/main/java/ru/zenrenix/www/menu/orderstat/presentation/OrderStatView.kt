/*
 * View contract of a stats page. Under AddToEndSingleStrategy, Moxy keeps the latest call of each
 * command and replays it to a reattached view. A recreated page therefore gets its chips, shimmer
 * and figures back.
 */
package ru.zenrenix.www.menu.orderstat.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.menu.orderstat.domain.OrderStat
import ru.zenrenix.www.menu.orderstat.domain.OrderStatState
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderStatView : BaseView<OrderStatState> {

    fun renderPeriodList(list: List<PeriodItem>, useOrderProfit: Boolean, width: Int)

    fun renderStartShimmer(useOrderProfit: Boolean)

    fun renderOrderStat(orderStat: OrderStat, settings: LocaleSettings, useOrderProfit: Boolean, useOrdersSum: Boolean)
}
