/*
 * Domain side of the balance screen. Each loader returns only completion or failure, with no data.
 * The interactor is typed on BalanceState, and setCurrentAccount selects an account by its id.
 */
package ru.zenrenix.www.account.balance.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface BalanceInteractor : Interactor<BalanceState> {

    fun getReplenishPayGateSettings(): Completable

    fun getWithdrawalPayGateSettings(): Completable

    fun getSafeDealPayGateSettings(): Completable

    fun getAccounts(): Completable

    fun getIsdWithdrawalEnabled(): Completable

    fun getIsReplenishEnabled(): Completable

    fun getIsLifePayReplenishEnabled(): Completable

    fun getIsOperationsEnabled(): Completable

    fun getIsTerminalAccountsExist(): Completable

    fun getIsVirtualCardEnabled(): Completable

    fun setCurrentAccount(id: Long)
}
