/*
 * Sets out the account side of the network layer in three groups of methods. The observe methods
 * give streams of accounts, balances, withdrawal, replenish, operation and virtual-account data.
 * The request and replenish methods send queries and payments to the server. The receive methods
 * take raw server payloads, decode them and feed those streams. getMarketCrewId and getServerTime
 * return current values synchronously rather than as streams.
 */
package ru.zenrenix.www.core.data.network.account

import io.reactivex.Observable
import java.time.LocalDate
import java.time.LocalDateTime

interface AccountNetwork {

    fun observeAccounts(): Observable<List<AccountFullResponse>>

    fun observeMainAccountBalance(): Observable<Float>

    fun observeWithdrawalSettings(): Observable<AccountWithdrawalSettingsResponse>

    fun observeWithdrawalSum(): Observable<AccountWithdrawalSumResponse>

    fun observeReplenishSettings(): Observable<AccountReplenishSettingsResponse>

    fun observeTerminalAccounts(): Observable<List<TerminalAccountResponse>>

    fun observeAccountOperations(): Observable<List<AccountOperationResponse>>

    fun observeAccountOperationsSettings(): Observable<AccountOperationsSettingsResponse>

    fun observeVirtualAccountSettings(): Observable<VirtualAccountSettingsResponse>

    fun observeConfirmationPayment(): Observable<AccountConfirmationPaymentResponse>

    fun getMarketCrewId(): String

    fun getServerTime(): LocalDateTime

    fun requestAccounts()

    fun requestWithdrawalSum(bankCardId: String, sum: Float)

    fun requestAccountOperations(accountId: Long, date: LocalDate, orderId: Int)

    fun requestMainAccountBalance()

    fun replenishBalanceByLifePay(lifePayPaymentRequest: LifePayPaymentRequest)

    fun receiveMainAccountBalance(inBuffer: ByteArray)

    fun receiveAccountsBalance(inBuffer: ByteArray)

    fun receiveAccounts(inBuffer: ByteArray)

    fun receiveMarketCrewId(inBuffer: ByteArray)

    /**
     * This is the only receiver that starts at a given position in a shared buffer and returns an
     * Int.
     */
    fun receiveWithdrawalSettings(inBuffer: ByteArray, pos: Int): Int

    fun receiveWithdrawalSum(inBuffer: ByteArray)

    fun receiveReplenishSettings(inBuffer: ByteArray, dataSize: Int)

    fun receiveLifePayReplenishSettings(isLifePayReplenishEnabled: Boolean)

    fun receiveTerminalAccounts(inBuffer: ByteArray)

    fun receiveAccountOperationsSettings(inBuffer: ByteArray)

    fun receiveAccountOperations(inBuffer: ByteArray)

    fun receiveVirtualAccountSettings(inBuffer: ByteArray)

    fun receiveReplenishBalanceConfirmation(inBuffer: ByteArray)
}
