/*
 * Dashboard presenter commands. By default the last call of each method is replayed to a new view,
 * so the stats flag and the selected tab survive recreation.
 */
package ru.zenrenix.www.menu.dashboard.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.menu.dashboard.domain.DashboardState

@StateStrategyType(AddToEndSingleStrategy::class)
interface DashboardView : BaseView<DashboardState> {

    fun renderDashboard(isUsedOrderStat: Boolean)

    fun selectTabItem(position: Int, isCalendar: Boolean)

    /**
     * Runs once, so a recreated view does not reopen the calendar.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderCalendarSelected()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeCalendar()
}
