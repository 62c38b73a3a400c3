/*
 * Commands the history presenter sends to its screen. Every render method uses
 * AddToEndSingleStrategy, so a view that attaches again gets the latest call of each render.
 * Dialogs, navigation and messages use OneExecutionStateStrategy and run once.
 */
package ru.zenrenix.www.account.operations.presentation

import java.time.LocalDate
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.account.operations.domain.OperationSort
import ru.zenrenix.www.account.operations.domain.OperationTypeFilter
import ru.zenrenix.www.account.operations.domain.OperationsState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface OperationsView : BaseView<OperationsState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccounts(list: List<AccountItem>, position: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderChipResetToDefault(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderChipDate(date: LocalDate)

    /**
     * isVisible is true only when the filter differs from the state's default.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderChipOperationType(operationTypeFilter: OperationTypeFilter, isVisible: Boolean)

    /**
     * isVisible is true only when the sort differs from the state's default.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderChipSortType(sort: OperationSort, isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<BaseListItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderProgressBar(isVisible: Boolean)

    /**
     * Called again with -1 after the order limit is cleared.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderOrderChip(orderId: Long)

    /**
     * minDate is the start of the epoch while the settings are not loaded.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCalendarDialog(date: LocalDate, minDate: LocalDate)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFilterAndSortDialog(operationTypeFilter: OperationTypeFilter, operationSort: OperationSort)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderHistory(orderId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageOrderIsNotAccessible()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}
