package ru.zenrenix.www.account.operations.domain

import io.reactivex.Completable
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * The operations of one account on one day (or of one order), with the type filter and the sort
 * the driver picks. The screen's account, day and order come from its arguments.
 */
class OperationsModel @Inject constructor(
    schedulers: RxSchedulers,
    @OperationsDomainModule.OperationsAccount account: Account,
    @OperationsDomainModule.CurrentDay date: LocalDate,
    @OperationsDomainModule.CurrentOrderId orderId: Long,
    private val repository: OperationsRepository
) : BaseModel<OperationsState>(
    OperationsState(currentAccount = account, dateFilter = date, currentOrderId = orderId),
    schedulers
), OperationsInteractor {

    /**
     * The current account is refreshed from each list (its sum changes); it stays as it was when
     * the list no longer holds it.
     */
    override fun observeAccounts(): Completable =
        repository.getAccounts()
            .ioToMain()
            .doOnNext { accounts ->
                updateState(
                    state.copy(
                        accounts = accounts,
                        currentAccount = accounts.firstOrNull { it.id == state.currentAccount.id } ?: state.currentAccount
                    )
                )
            }
            .ignoreElements()

    override fun getOperationsSettings(): Completable =
        repository.getOperationsSettings()
            .ioToMain()
            .doOnSuccess { updateState(state.copy(operationsSettings = it)) }
            .ignoreElement()

    /**
     * Requests the operations again whenever the account, the day or the order changes.
     */
    override fun observeOperations(): Completable =
        observeState()
            .map { Triple(it.currentAccount.id, it.dateFilter, it.currentOrderId) }
            .distinctUntilChanged()
            .doOnNext { updateState(state.copy(isInProgress = true)) }
            .switchMap { (accountId, date, orderId) -> repository.getOperations(accountId, date, orderId).ioToMain() }
            .doOnNext { updateState(state.copy(operations = it, isInProgress = false)) }
            .doOnError { updateState(state.copy(isInProgress = false)) }
            .ignoreElements()

    override fun setCurrentAccount(accountId: Long) {
        state.accounts.firstOrNull { it.id == accountId }?.let { updateState(state.copy(currentAccount = it)) }
    }

    override fun setDateFilter(date: LocalDate) {
        updateState(state.copy(dateFilter = date))
    }

    override fun setFilterAndSort(operationTypeFilter: OperationTypeFilter, operationSort: OperationSort) {
        updateState(state.copy(operationTypeFilter = operationTypeFilter, operationSort = operationSort))
    }

    override fun resetFiltersAndSort() {
        updateState(
            state.copy(
                dateFilter = state.defaultDateFilter,
                operationTypeFilter = state.defaultOperationTypeFilter,
                operationSort = state.defaultOperationSort
            )
        )
    }

    override fun clearCurrentOrderId() {
        updateState(state.copy(currentOrderId = -1))
    }
}
