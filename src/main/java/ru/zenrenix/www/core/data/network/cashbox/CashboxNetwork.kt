/*
 * Declares the cashbox contract in three groups: Rx streams for report text, state, current
 * status, report copies, fiscal info, balance, settings and block reason; receive methods that
 * take a raw byte buffer with a size, or two settings flags; and send methods that issue status,
 * report-copy and fiscal-info requests. Several streams wrap their values in Optional because
 * RxJava streams cannot emit null.
 */
package ru.zenrenix.www.core.data.network.cashbox

import io.reactivex.Observable
import java.util.HashMap
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCopyOfReport
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxFiscalInfo

interface CashboxNetwork {
    val cashboxMap: HashMap<String, Int>
    val cashboxCanControl: Boolean
    val cashboxIsOpened: Boolean

    fun observeCashboxReport(): Observable<String>
    fun observeCashboxState(): Observable<Optional<CashboxCommonState>>
    fun observeCashboxCurrentStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>>
    fun observeCashboxCopyOfReport(): Observable<CashboxCopyOfReport>
    fun observeCashboxFiscalInfo(): Observable<CashboxFiscalInfo>
    fun observeCashboxCurrentBalance(): Observable<Optional<Float>>
    fun observeCashboxSettings(): Observable<Optional<CashboxSettingsResponse>>
    fun observeCashboxIsBlockedReason(): Observable<String>

    fun receiveCashboxCurrentState(inBuffer: ByteArray, size: Int)
    fun receiveCashboxState(inBuffer: ByteArray, head: Short, size: Int)
    fun receiveCashboxCopyOfReport(inBuffer: ByteArray, size: Int)
    fun receiveCashboxFiscalInfo(inBuffer: ByteArray, size: Int)
    fun receiveCashboxSettings(useManualCashboxControl: Boolean, blockAccessToOrdersIfCashboxClosed: Boolean)

    /**
     * The sum defaults to 0f, so callers whose request carries no amount can leave it out; the
     * result is a String.
     */
    fun sendGetCashboxStatus(messageConst: Short, sum: Float = 0f): String
    fun sendGetCopyOfReport(guid: String)
    fun sendGetFiscalInfo(orderId: Int, guid: String)
}
