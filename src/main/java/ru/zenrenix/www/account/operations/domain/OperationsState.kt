/*
 * Immutable state of the operations screen: accounts, loaded operations, settings, filters, sort
 * and progress.
 */
package ru.zenrenix.www.account.operations.domain

import java.time.LocalDate
import ru.zenrenix.www.core.domain.account.Account

/**
 * currentAccount has no default, so every state must be given one. dateFilter, operationTypeFilter
 * and operationSort start equal to their default fields, and defaultDateFilter is read from the
 * device clock when the state is built. currentOrderId -1 is not above 0, so the repository loads
 * the account's operations rather than an order's.
 */
data class OperationsState(
    val accounts: List<Account> = emptyList(),
    val currentAccount: Account,
    val operations: List<Operation> = emptyList(),
    val operationsSettings: OperationsSettings? = null,
    val defaultDateFilter: LocalDate = LocalDate.now(),
    val dateFilter: LocalDate = defaultDateFilter,
    val defaultOperationTypeFilter: OperationTypeFilter = OperationTypeFilter.REPLENISH_AND_WITHDRAWAL,
    val operationTypeFilter: OperationTypeFilter = defaultOperationTypeFilter,
    val defaultOperationSort: OperationSort = OperationSort.DESC_DATE,
    val operationSort: OperationSort = defaultOperationSort,
    val isInProgress: Boolean = false,
    val currentOrderId: Long = -1
)
