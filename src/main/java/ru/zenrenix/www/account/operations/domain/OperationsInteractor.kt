/*
 * The history presenter subscribes to the three Completables to stream accounts, settings and
 * operations into OperationsState. The setters change the account, day, filter, sort or order id.
 */
package ru.zenrenix.www.account.operations.domain

import io.reactivex.Completable
import java.time.LocalDate
import ru.zenrenix.www.core.domain.Interactor

interface OperationsInteractor : Interactor<OperationsState> {
    fun observeAccounts(): Completable
    fun getOperationsSettings(): Completable
    fun observeOperations(): Completable
    fun setCurrentAccount(accountId: Long)
    fun setDateFilter(date: LocalDate)
    fun setFilterAndSort(operationTypeFilter: OperationTypeFilter, operationSort: OperationSort)
    fun resetFiltersAndSort()
    fun clearCurrentOrderId()
}
