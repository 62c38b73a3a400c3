/*
 * Feeds the history: a stream of account lists, settings once, and the operations for an account,
 * day and order id.
 */
package ru.zenrenix.www.account.operations.domain

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDate
import ru.zenrenix.www.core.domain.account.Account

interface OperationsRepository {
    fun getAccounts(): Observable<List<Account>>
    fun getOperationsSettings(): Single<OperationsSettings>
    fun getOperations(accountId: Long, date: LocalDate, orderId: Long): Observable<List<Operation>>
}
