/*
 * Drives the operations history screen: it turns OperationsState into view calls and passes the
 * driver's actions to the interactor. On first attach it registers one render per state slice and
 * then subscribes to the account, settings and operations streams, logging their errors. Clicks
 * and dialog results change state through the interactor, and the renders pick the change up.
 * toListItems turns the loaded operations into list rows, filtered and sorted on the device.
 */
package ru.zenrenix.www.account.operations.presentation

import java.time.LocalDate
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.account.core.presentation.adapter.TopBorderItem
import ru.zenrenix.www.account.operations.domain.Operation
import ru.zenrenix.www.account.operations.domain.OperationSort
import ru.zenrenix.www.account.operations.domain.OperationType
import ru.zenrenix.www.account.operations.domain.OperationTypeFilter
import ru.zenrenix.www.account.operations.domain.OperationsInteractor
import ru.zenrenix.www.account.operations.domain.OperationsState
import ru.zenrenix.www.account.operations.presentation.adapter.OperationBottomBorderItem
import ru.zenrenix.www.account.operations.presentation.adapter.OperationDividerItem
import ru.zenrenix.www.account.operations.presentation.adapter.OperationItem
import ru.zenrenix.www.account.operations.presentation.adapter.OperationsDateItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@InjectViewState
class OperationsPresenter @Inject constructor(interactor: OperationsInteractor) :
    BasePresenter<OperationsState, OperationsView, OperationsInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // indexOfFirst gives -1 when the current account is not in the list, and coerceAtLeast(0)
        // then selects the first entry. With accounts [7, 9], current 9 selects position 1 and
        // current 5 selects 0.
        mapStateToRender({ it.accounts }, { it.currentAccount }) { (accounts, currentAccount) ->
            viewState.renderAccounts(
                accounts.map(AccountItem::fromAccount),
                accounts.indexOfFirst { it.id == currentAccount.id }.coerceAtLeast(0)
            )
        }
        mapStateToRender({ it.dateFilter }) { viewState.renderChipDate(it) }
        mapStateToRender({ it.isInProgress }) { viewState.renderProgressBar(it) }
        mapStateToRender({ it.currentOrderId }) { viewState.renderOrderChip(it) }
        // The reset chip shows when the filter, the sort or the day differs from its default. The
        // type and sort chips each show only for their own change, so a changed day alone shows
        // only the reset chip.
        mapStateToRender({ it.operationTypeFilter }, { it.operationSort }, { it.dateFilter }) { (filter, sort, date) ->
            val state = interactor.getState()
            val isFilterChanged = filter != state.defaultOperationTypeFilter
            val isSortChanged = sort != state.defaultOperationSort
            viewState.renderChipResetToDefault(isFilterChanged || isSortChanged || date != state.defaultDateFilter)
            viewState.renderChipOperationType(filter, isFilterChanged)
            viewState.renderChipSortType(sort, isSortChanged)
        }
        // The filter and sort apply to the loaded list here, so changing them rebuilds the rows
        // without a new request. Only the account, day or order id cause a fetch.
        mapStateToRender({ it.operations }, { it.operationTypeFilter }, { it.operationSort }) { (operations, filter, sort) ->
            viewState.renderList(operations.toListItems(filter, sort))
        }

        // Each stream gets its own subscription, made after the renders are registered, so one
        // failing does not end the others.
        listOf(interactor.observeAccounts(), interactor.getOperationsSettings(), interactor.observeOperations())
            .forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }
    }

    /**
     * The model ignores an id that no loaded account has.
     */
    fun onAccountChanged(id: Long) {
        interactor.setCurrentAccount(id)
    }

    /**
     * The toolbar spinner hands on the position of the picked account, in the rendered order.
     */
    fun onAccountSelected(position: Int) {
        // An out-of-range position, such as one into an empty list, does nothing.
        interactor.getState().accounts.getOrNull(position)?.let { interactor.setCurrentAccount(it.id) }
    }

    /**
     * The order opens in the order history only where the crew group lets the driver see it.
     */
    fun onOperationClick(orderId: Long) {
        // Takes the first loaded operation with this order id. An id not in the list counts as
        // inaccessible.
        val operation = interactor.getState().operations.firstOrNull { it.orderId == orderId }
        if (operation != null && operation.isAccessToOrderInformationEnabled) {
            viewState.showOrderHistory(orderId)
        } else {
            viewState.showMessageOrderIsNotAccessible()
        }
    }

    fun onDateClick() {
        val state = interactor.getState()
        // Until the settings load, the calendar's earliest day is the start of the epoch.
        viewState.showCalendarDialog(state.dateFilter, state.operationsSettings?.minDate ?: LocalDate.of(1970, 1, 1))
    }

    fun onDateDialogResult(date: LocalDate) {
        interactor.setDateFilter(date)
    }

    fun onFilterAndSortClick() {
        val state = interactor.getState()
        viewState.showFilterAndSortDialog(state.operationTypeFilter, state.operationSort)
    }

    fun onFilterDialogResult(operationTypeFilter: OperationTypeFilter, operationSort: OperationSort) {
        interactor.setFilterAndSort(operationTypeFilter, operationSort)
    }

    fun onResetFiltersAndSortClick() {
        // Restores the day to its default too, not only the filter and sort.
        interactor.resetFiltersAndSort()
    }

    fun clearCurrentOrderId() {
        // Sets the order id to -1, which changes the request key and so refetches the operations
        // without the order limit.
        interactor.clearCurrentOrderId()
    }
}

/**
 * One block per day: the day with its total (withdrawals, kept positive, count against it), then
 * its operations between borders, divided.
 */
private fun List<Operation>.toListItems(filter: OperationTypeFilter, sort: OperationSort): List<BaseListItem> {
    // Rows are filtered by type and then sorted by full date-time. sortedBy is stable, so
    // operations with equal times keep their loaded order.
    val shown = filter {
        when (filter) {
            OperationTypeFilter.REPLENISH_AND_WITHDRAWAL -> true
            OperationTypeFilter.REPLENISH -> it.type == OperationType.REPLENISH
            OperationTypeFilter.WITHDRAWAL -> it.type == OperationType.WITHDRAWAL
        }
    }.let { if (sort == OperationSort.ASC_DATE) it.sortedBy(Operation::date) else it.sortedByDescending(Operation::date) }

    val items = mutableListOf<BaseListItem>()
    // groupBy keeps the order in which days first appear, so the days follow the sort. A day with
    // a replenish of 500 and a withdrawal of 200 totals 300.
    shown.groupBy { it.date.toLocalDate() }.forEach { (day, operations) ->
        val dayId = day.toEpochDay()
        items.add(OperationsDateItem(id = dayId, date = day, totalSum = operations.sumOf { if (it.type == OperationType.WITHDRAWAL) -it.sum else it.sum }))
        items.add(TopBorderItem(id = dayId))
        operations.forEachIndexed { index, operation ->
            if (index > 0) items.add(OperationDividerItem(id = operation.id))
            items.add(
                OperationItem(
                    id = operation.id,
                    type = operation.type,
                    date = operation.date,
                    name = operation.name,
                    sum = operation.sum,
                    orderId = operation.orderId,
                    isOrderVisible = operation.orderId > 0,
                    isAccessToOrderIdEnabled = operation.isAccessToOrderIdEnabled,
                    isNavigateToOrderEnabled = operation.isAccessToOrderInformationEnabled,
                    comment = operation.comment
                )
            )
        }
        items.add(OperationBottomBorderItem(id = dayId))
    }
    return items
}
