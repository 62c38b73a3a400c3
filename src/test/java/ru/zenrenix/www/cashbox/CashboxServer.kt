/*
 * Implements CashboxNetwork for the cashbox tests. Each status command is appended to sent and
 * answered with a guid built from the send count, and that guid is kept in cashboxMap with the
 * command code. Status, settings and report streams are BehaviorSubjects that tests push into, so
 * a new subscriber gets the latest value at once. cashboxCanControl and cashboxIsOpened read those
 * subjects' current values, incoming byte buffers are ignored, and the balance is fixed at 250.
 */
package ru.zenrenix.www.cashbox

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.cashbox.CashboxSettingsResponse
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCopyOfReport
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxFiscalInfo

/** The server side: records the commands sent, publishes what a test hands it. */
internal class CashboxServer : CashboxNetwork {
    /**
     * Pairs of command code and sum, kept in send order; tests compare the whole list.
     */
    val sent = mutableListOf<Pair<Short, Float>>()
    val state = BehaviorSubject.createDefault(Optional.empty<CashboxCommonState>())
    val current = BehaviorSubject.createDefault(Optional.empty<CashboxCommonState.CashboxCurrentStatus>())
    val settings = BehaviorSubject.createDefault(Optional.empty<CashboxSettingsResponse>())
    override val cashboxMap = HashMap<String, Int>()
    /**
     * value!! holds because each subject is created with a default and is never completed here. An
     * empty Optional reads as false.
     */
    override val cashboxCanControl get() = settings.value!!.map { it.useManualCashboxControl }.orElse(false)
    override val cashboxIsOpened get() = current.value!!.map { it.isOpened }.orElse(false)
    val closingReport = BehaviorSubject.createDefault("")
    override fun observeCashboxReport(): Observable<String> = closingReport
    override fun observeCashboxState() = state
    override fun observeCashboxCurrentStatus() = current
    override fun observeCashboxCopyOfReport(): Observable<CashboxCopyOfReport> = copyOfReport
    override fun observeCashboxFiscalInfo(): Observable<CashboxFiscalInfo> = Observable.never()
    override fun observeCashboxCurrentBalance(): Observable<Optional<Float>> = Observable.just(Optional.of(250f))
    override fun observeCashboxSettings() = settings
    override fun observeCashboxIsBlockedReason(): Observable<String> = Observable.just("")
    override fun receiveCashboxCurrentState(inBuffer: ByteArray, size: Int) = Unit
    override fun receiveCashboxState(inBuffer: ByteArray, head: Short, size: Int) = Unit
    override fun receiveCashboxCopyOfReport(inBuffer: ByteArray, size: Int) = Unit
    override fun receiveCashboxFiscalInfo(inBuffer: ByteArray, size: Int) = Unit
    override fun receiveCashboxSettings(useManualCashboxControl: Boolean, blockAccessToOrdersIfCashboxClosed: Boolean) = Unit
    /**
     * The guid is derived from the size of sent after this send, so the first command gets guid1,
     * the second guid2, and so on.
     */
    override fun sendGetCashboxStatus(messageConst: Short, sum: Float): String {
        sent += messageConst to sum
        return "guid${sent.size}".also { cashboxMap[it] = messageConst.toInt() }
    }
    val copyRequests = mutableListOf<String>()
    /**
     * The subject starts with an empty report and guid, and a new subscriber receives that value
     * first.
     */
    val copyOfReport = BehaviorSubject.createDefault(CashboxCopyOfReport("", ""))
    var report = ""
    /**
     * The copy is published synchronously, carrying the current report text and the request's
     * guid. The BehaviorSubject also replays it to anyone who subscribes later.
     */
    override fun sendGetCopyOfReport(guid: String) {
        copyRequests += guid
        copyOfReport.onNext(CashboxCopyOfReport(report, guid))
    }
    override fun sendGetFiscalInfo(orderId: Int, guid: String) = Unit
}
