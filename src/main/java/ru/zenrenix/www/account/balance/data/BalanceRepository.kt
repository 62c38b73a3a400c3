/*
 * Data for the balance screen: pay gate settings fetched once per operation type, plus streams of
 * the accounts and of the flags that enable each balance action.
 */
package ru.zenrenix.www.account.balance.data

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

interface BalanceRepository {

    /**
     * A single network request; the operation type chooses which settings are returned.
     */
    fun getPayGateSettings(bankCardOperationType: BankCardOperationType): Single<PayGateSettings>

    fun getAccounts(): Observable<List<Account>>

    fun getIsWithdrawalEnabled(): Observable<Boolean>

    fun getIsReplenishEnabled(): Observable<Boolean>

    fun getIsLifePayReplenishEnabled(): Observable<Boolean>

    fun getIsOperationsEnabled(): Observable<Boolean>

    fun getIsTerminalAccountsExist(): Observable<Boolean>

    fun getIsVirtualCardEnabled(): Observable<Boolean>
}
