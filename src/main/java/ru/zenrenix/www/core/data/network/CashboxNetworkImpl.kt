/*
 * Decodes cashbox replies from binary network buffers, republishes them through RxJava
 * BehaviorSubjects, and sends cashbox requests through the injected Network. The send methods
 * create or take a guid and record it in cashboxMap, and also in cashboxOrderMap for fiscal info,
 * before calling Network. The receive methods read length-prefixed fields from the start of the
 * buffer, check each read with hasBytes, and push the results to subjects. Every subject starts
 * with a default value, so a new subscriber gets a value at once, before any reply arrives;
 * cashboxIsOpened and cashboxCanControl read the latest values synchronously.
 */
package ru.zenrenix.www.core.data.network

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.Optional

import java.util.HashMap
import java.util.UUID

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.data.network.cashbox.CashboxSettingsResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxActualStatus
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCopyOfReport
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxFiscalInfo
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxMessageError
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.utils.Utils

class CashboxNetworkImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val network: Network
) : BaseNetwork(), CashboxNetwork {

    /**
     * Maps each request guid to the message constant it was sent with. sendGetCashboxStatus and
     * sendGetFiscalInfo write to it, this class never reads it, and no entry is ever removed, so
     * the map grows with each request.
     */
    override val cashboxMap = HashMap<String, Int>()
    /**
     * Maps a fiscal-info guid to its order id. sendGetFiscalInfo fills it and
     * receiveCashboxFiscalInfo reads it to attach the order id to the reply; entries are never
     * removed.
     */
    private var cashboxOrderMap = HashMap<String, Int>()
    /**
     * Starts at Optional of 0.0f, so subscribers see a zero balance until a reply carrying a
     * balance field is parsed.
     */
    private val cashboxBalanceSubject: BehaviorSubject<Optional<Float>> =
        BehaviorSubject.createDefault(Optional.of(0.0f))
    private val cashboxIsBlockedReasonSubject: BehaviorSubject<String> =
        BehaviorSubject.createDefault("")
    private val cashboxReportSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    private val cashboxCopyOfReportSubject: BehaviorSubject<CashboxCopyOfReport> =
        BehaviorSubject.createDefault(CashboxCopyOfReport("", ""))
    private val cashboxFiscalInfo: BehaviorSubject<CashboxFiscalInfo> =
        BehaviorSubject.createDefault(CashboxFiscalInfo("", ""))
    /**
     * Holds the last parsed status, opening, closing, replenish or withdraw result; it stays empty
     * until the first such reply.
     */
    private val cashboxCommonStateSubject: BehaviorSubject<Optional<CashboxCommonState>> =
        BehaviorSubject.createDefault(Optional.empty())
    private val cashboxCurrentStateSubject: BehaviorSubject<Optional<CashboxCommonState.CashboxCurrentStatus>> =
        BehaviorSubject.createDefault(Optional.empty())
    private val cashboxStatusSubject: BehaviorSubject<Optional<CashboxCommonState>> =
        BehaviorSubject.createDefault(Optional.empty())
    private val cashboxSettingsSubject: BehaviorSubject<Optional<CashboxSettingsResponse>> =
        BehaviorSubject.createDefault(Optional.empty())

    override fun observeCashboxState(): Observable<Optional<CashboxCommonState>> =
        cashboxCommonStateSubject

    override fun observeCashboxCurrentStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>> =
        cashboxCurrentStateSubject

    override fun observeCashboxCurrentBalance(): Observable<Optional<Float>> =
        cashboxBalanceSubject

    override fun observeCashboxIsBlockedReason(): Observable<String> = cashboxIsBlockedReasonSubject

    override fun observeCashboxReport(): Observable<String> = cashboxReportSubject

    override fun observeCashboxCopyOfReport(): Observable<CashboxCopyOfReport> =
        cashboxCopyOfReportSubject

    override fun observeCashboxFiscalInfo(): Observable<CashboxFiscalInfo> = cashboxFiscalInfo

    override fun receiveCashboxSettings(
        useManualCashboxControl: Boolean,
        blockAccessToOrdersIfCashboxClosed: Boolean
    ) {
        cashboxSettingsSubject.onNext(
            Optional.of(
                CashboxSettingsResponse(
                    useManualCashboxControl = useManualCashboxControl,
                    useBlockAccessToOrdersIfCashboxClosed = blockAccessToOrdersIfCashboxClosed
                )
            )
        )
    }

    /**
     * Reads only the first byte, as an ordinal into CashboxActualStatus; size is not used. The
     * byte is signed, so 0xFF becomes -1. If getOrNull finds no value at that index, currentStatus
     * is null.
     */
    override fun receiveCashboxCurrentState(inBuffer: ByteArray, size: Int) {
        val isChecked: Boolean
        val isClosed: Boolean
        val isBlocked: Boolean
        val isOpened: Boolean
        val isError: Boolean
        val isUnknown: Boolean

        // An empty buffer emits nothing and leaves the previous status in place.
        if (inBuffer.isEmpty()) return

        val currentStatus = CashboxActualStatus.values().getOrNull(inBuffer[0].toInt())

        LogUtils.debug("CASHBOX_CURRENT_STATUS $currentStatus")

        isChecked = currentStatus == CashboxActualStatus.IS_CHECKED
        isClosed = currentStatus == CashboxActualStatus.IS_CLOSED
        isBlocked = currentStatus == CashboxActualStatus.IS_BLOCKED
        isOpened = currentStatus == CashboxActualStatus.IS_OPENED
        isError = currentStatus == CashboxActualStatus.IS_ERROR
        isUnknown = currentStatus == CashboxActualStatus.UNKNOWN

        // When the ordinal matches, exactly one flag is true; when currentStatus is null, all six
        // are false.
        val cashboxStatus =
            CashboxCommonState.CashboxCurrentStatus(
                isUnknown = isUnknown,
                isChecked = isChecked,
                isOpened = isOpened,
                isError = isError,
                isBlocked = isBlocked,
                isClosed = isClosed
            )

        cashboxCurrentStateSubject.onNext(Optional.of(cashboxStatus))
    }

    // Buffer layout: guid, success flag, error code, then a payload that depends on head
    override fun receiveCashboxState(inBuffer: ByteArray, head: Short, size: Int) {
        // The guid field is a 4-byte length followed by that many bytes, decoded with
        // network.charsetName. For example, a length of 36 moves index from 4 to 40.
        var index = 0
        // Any failed bounds check drops the whole message silently. Every return comes before the
        // first onNext, so a truncated reply never half-updates the subjects.
        if (!hasBytes(inBuffer, index, 4)) return
        val length = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length)) return

        val guid = Utils.ByteaToString(inBuffer, index, length, network.charsetName)
        index += length

        // Five bytes are checked together: the one-byte success flag and the 4-byte length of the
        // error code.
        if (!hasBytes(inBuffer, index, 5)) return
        // Only the exact byte 0x01 counts as success; any other value is failure.
        val isSuccess = (inBuffer[index] == 0x1.toByte())
        index += 1

        val length2 = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length2)) return

        val errorCode = Utils.ByteaToString(inBuffer, index, length2, network.charsetName)
        index += length2

        // Error codes are matched against string resources, so recognition depends on those
        // resource values, and the first matching branch of the when wins.
        val isAuthFailed = errorCode == context.getString(CashboxMessageError.AuthFailed().textErrorCodeRes)

        // A recognized error code sets the message even when isSuccess is true. The message is
        // empty only on success with an unrecognized code. An unrecognized code on failure falls
        // through to the generic UnknownError text.
        val errorMessage = when {
            isAuthFailed -> context.getString(CashboxMessageError.AuthFailed().textRes)
            errorCode == context.getString(CashboxMessageError.SettingsNotFound().textErrorCodeRes) -> context.getString(CashboxMessageError.SettingsNotFound().textRes)
            errorCode == context.getString(CashboxMessageError.ShiftClosed().textErrorCodeRes) -> context.getString(CashboxMessageError.ShiftClosed().textRes)
            errorCode == context.getString(CashboxMessageError.NotEnoughCash().textErrorCodeRes) -> context.getString(CashboxMessageError.NotEnoughCash().textRes)
            errorCode == context.getString(CashboxMessageError.ServerError().textErrorCodeRes) -> context.getString(CashboxMessageError.ServerError().textRes)
            errorCode == context.getString(CashboxMessageError.IsBlocked().textErrorCodeRes) -> context.getString(CashboxMessageError.IsBlocked().textRes)
            errorCode == context.getString(CashboxMessageError.UnknownError().textErrorCodeRes) -> context.getString(CashboxMessageError.UnknownError().textRes)
            isSuccess -> ""
            else -> context.getString(CashboxMessageError.UnknownError().textRes)
        }

        LogUtils.debug("receiveCashboxState errorMessage == $errorMessage $errorCode head = $head,  $guid ")

        // These stay null unless the branch for head sets them, and a null value means the
        // matching subject is not updated at the end.
        var toOpen: CashboxCommonState? = null
        var tiHub: Float? = null
        var isBlockedReason: String
        var report: String? = null

        // The status payload is a 4-byte float balance and two flag bytes, checked as six bytes
        // together, followed by an optional length-prefixed reason.
        if (head == CashboxConst.CASHBOX_STATUS.messageConst) {
            if (!hasBytes(inBuffer, index, 6)) return
            tiHub = Utils.ByteaToFloat(inBuffer, index)
            index += 4
            // The first flag byte feeds isBlocked and the second feeds isOpened of the status;
            // each is true only for 0x01.
            val bankTerminalError = (inBuffer[index] == 0x1.toByte())
            index += 1
            val automaticMode = (inBuffer[index] == 0x1.toByte())
            index += 1

            // The reason is read only while index is below the caller's size. size can be smaller
            // than inBuffer.size, and hasBytes still checks the read against the real array
            // length.
            if (index < size) {
                if (!hasBytes(inBuffer, index, 4)) return
                val length4 = Utils.ByteaToInt(inBuffer, index)
                index += 4
                if (!hasBytes(inBuffer, index, length4)) return

                isBlockedReason = Utils.ByteaToString(inBuffer, index, length4, network.charsetName)
            } else {
                isBlockedReason = ""
            }

            toOpen = CashboxCommonState.CashboxStatus(
                isSuccess = isSuccess,
                guid = guid,
                messageResult = errorMessage,
                balance = tiHub,
                isBlocked = bankTerminalError,
                isOpened = automaticMode
            )
            // Status results also go to cashboxStatusSubject, and they go there before the common
            // state subject gets them.
            cashboxStatusSubject.onNext(Optional.of(toOpen))
        } else if (head == CashboxConst.CASHBOX_OPENING.messageConst) {
            // An opening reply carries only the optional reason, with no balance, so the balance
            // subject keeps its previous value.
            if (index < size) {
                if (!hasBytes(inBuffer, index, 4)) return
                val length4 = Utils.ByteaToInt(inBuffer, index)
                index += 4
                if (!hasBytes(inBuffer, index, length4)) return

                isBlockedReason = Utils.ByteaToString(inBuffer, index, length4, network.charsetName)
            } else {
                isBlockedReason = ""
            }

            toOpen = CashboxCommonState.CashboxOpeningShift(
                isSuccess = isSuccess,
                guid = guid,
                messageResult = errorMessage
            )
        } else if (head == CashboxConst.CASHBOX_CLOSING.messageConst) {
            // A closing reply carries an optional reason and then an optional report. index is
            // advanced past the reason so that the second index < size check looks at the report
            // field.
            if (index < size) {
                if (!hasBytes(inBuffer, index, 4)) return
                val length4 = Utils.ByteaToInt(inBuffer, index)
                index += 4
                if (!hasBytes(inBuffer, index, length4)) return

                isBlockedReason = Utils.ByteaToString(inBuffer, index, length4, network.charsetName)
                index += length4
            } else {
                isBlockedReason = ""
            }

            if (index < size) {
                if (!hasBytes(inBuffer, index, 4)) return
                val length5 = Utils.ByteaToInt(inBuffer, index)
                index += 4
                if (!hasBytes(inBuffer, index, length5)) return

                // This report is emitted to cashboxReportSubject at the end; the closing state
                // object does not carry it.
                report = Utils.ByteaToString(inBuffer, index, length5, network.charsetName)
            }

            toOpen = CashboxCommonState.CashboxClosingShift(
                isSuccess = isSuccess,
                guid = guid,
                messageResult = errorMessage
            )
        } else if (head == CashboxConst.CASHBOX_REPLENISH.messageConst) {
            // The replenish amount is a mandatory 4-byte float. It goes into the state object and
            // is also pushed to the balance subject through tiHub.
            if (!hasBytes(inBuffer, index, 4)) return
            val incomeSum = Utils.ByteaToFloat(inBuffer, index)
            index += 4
            tiHub = incomeSum

            if (index < size) {
                if (!hasBytes(inBuffer, index, 4)) return
                val length4 = Utils.ByteaToInt(inBuffer, index)
                index += 4
                if (!hasBytes(inBuffer, index, length4)) return

                isBlockedReason = Utils.ByteaToString(inBuffer, index, length4, network.charsetName)
            } else {
                isBlockedReason = ""
            }

            LogUtils.debug("receiveCashboxState isSuccess == $isSuccess  balance==$incomeSum")

            toOpen = CashboxCommonState.CashboxReplenish(
                isSuccess = isSuccess,
                guid = guid,
                messageResult = errorMessage,
                balance = incomeSum
            )
        } else {
            // Any head not listed sets no state, no balance and no report, but an empty reason is
            // still emitted at the end. A withdraw reply has the same layout as a replenish reply.
            if (head != CashboxConst.CASHBOX_WITHDRAW.messageConst) {
                isBlockedReason = ""
            } else {
                if (!hasBytes(inBuffer, index, 4)) return
                val incomeSum = Utils.ByteaToFloat(inBuffer, index)
                index += 4
                tiHub = incomeSum

                if (index < size) {
                    if (!hasBytes(inBuffer, index, 4)) return
                    val length4 = Utils.ByteaToInt(inBuffer, index)
                    index += 4
                    if (!hasBytes(inBuffer, index, length4)) return

                    isBlockedReason = Utils.ByteaToString(inBuffer, index, length4, network.charsetName)
                } else {
                    isBlockedReason = ""
                }

                toOpen = CashboxCommonState.CashboxWithdraw(
                    isSuccess = isSuccess,
                    guid = guid,
                    messageResult = errorMessage,
                    balance = incomeSum
                )
            }
        }

        // Subjects are updated in a fixed order: common state, then balance, then report, then
        // blocked reason.
        if (toOpen != null) {
            cashboxCommonStateSubject.onNext(Optional.of(toOpen))
        }

        if (tiHub != null) {
            val cashboxBalance = tiHub
            cashboxBalanceSubject.onNext(Optional.of(cashboxBalance))
        }

        if (report != null) {
            cashboxReportSubject.onNext(report)
        }

        // Every fully parsed message emits a reason, even an empty one, which replaces any earlier
        // reason.
        cashboxIsBlockedReasonSubject.onNext(isBlockedReason)
    }

    /**
     * Reads three length-prefixed strings: guid, error code and report. Unlike
     * receiveCashboxState, there is no success flag byte after the guid; only the report and guid
     * are published.
     */
    override fun receiveCashboxCopyOfReport(inBuffer: ByteArray, size: Int) {
        var index = 0
        if (!hasBytes(inBuffer, index, 4)) return
        val length = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length)) return

        val guid = Utils.ByteaToString(inBuffer, index, length, network.charsetName)
        index += length

        if (!hasBytes(inBuffer, index, 4)) return
        val length2 = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length2)) return

        val errorCode = Utils.ByteaToString(inBuffer, index, length2, network.charsetName)
        index += length2

        if (!hasBytes(inBuffer, index, 4)) return
        val length3 = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length3)) return

        val report = Utils.ByteaToString(inBuffer, index, length3, network.charsetName)

        LogUtils.debug("receiveCashboxCopyOfReport reportString = $report guid = $guid")

        cashboxCopyOfReportSubject.onNext(CashboxCopyOfReport(report, guid))
    }

    /**
     * Uses the same three-string layout as receiveCashboxCopyOfReport, then adds the order id that
     * was recorded for this guid when the request was sent.
     */
    override fun receiveCashboxFiscalInfo(inBuffer: ByteArray, size: Int) {
        var index = 0
        if (!hasBytes(inBuffer, index, 4)) return
        val length = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length)) return

        val guid = Utils.ByteaToString(inBuffer, index, length, network.charsetName)
        index += length

        if (!hasBytes(inBuffer, index, 4)) return
        val length2 = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length2)) return

        val errorCode = Utils.ByteaToString(inBuffer, index, length2, network.charsetName)
        index += length2

        if (!hasBytes(inBuffer, index, 4)) return
        val length3 = Utils.ByteaToInt(inBuffer, index)
        index += 4
        if (!hasBytes(inBuffer, index, length3)) return

        val report = Utils.ByteaToString(inBuffer, index, length3, network.charsetName)

        // The order id stays 0 when the guid was not recorded by sendGetFiscalInfo in this
        // instance.
        var orderId = 0
        cashboxOrderMap[guid]?.let {
            orderId = it
        }

        cashboxFiscalInfo.onNext(CashboxFiscalInfo(report, guid , orderId))
    }

    /**
     * cashboxMap is the live map rather than a copy, so a caller's changes affect later lookups
     * here.
     */

    override fun sendGetCashboxStatus(messageConst: Short, sum: Float): String {
        // Each call makes a fresh random guid. It is recorded before the send, so the mapping
        // already exists when the reply arrives, and it is returned so the caller can match the
        // guid in later state replies.
        val guid: String = UUID.randomUUID().toString()
        cashboxMap[guid] = messageConst.toInt()

        LogUtils.debug("sendGetCashboxStatus ${messageConst.toInt()} guid $guid sum == $sum")

        network.sendGetCashboxStatus(guid, messageConst, sum)
        return guid
    }

    /**
     * Unlike the other send methods, this one records nothing in either map.
     */
    override fun sendGetCopyOfReport(guid: String) {
        network.sendGetCashboxCopyOfReport(guid)
    }

    /**
     * The guid comes from the caller; reusing a guid overwrites both of its map entries.
     */
    override fun sendGetFiscalInfo(orderId: Int, guid: String) {
        cashboxMap[guid] = CashboxConst.CASHBOX_FISCAL_INFO.messageConst.toInt()
        cashboxOrderMap[guid] = orderId

        network.sendGetCashboxFiscalInfo(orderId, guid)
    }

    override fun observeCashboxSettings(): Observable<Optional<CashboxSettingsResponse>> =
        cashboxSettingsSubject

    /**
     * Reads the latest current status synchronously. It is false before the first status arrives
     * and false when the last status byte matched no enum value.
     */
    override val cashboxIsOpened: Boolean get() =
        cashboxCurrentStateSubject.value?.getOrNull()?.isOpened ?: false

    /**
     * False until receiveCashboxSettings has been called at least once.
     */
    override val cashboxCanControl: Boolean get() =
        cashboxSettingsSubject.value?.getOrNull()?.useManualCashboxControl ?: false

    /**
     * Written as index <= size - count rather than index + count <= size, so a large length cannot
     * overflow the sum. For example, with 10 bytes, index 6 and count 4 pass, but count 5 fails. A
     * negative count from a corrupt length is rejected.
     */
    private fun hasBytes(inBuffer: ByteArray, index: Int, count: Int): Boolean =
        count >= 0 && index >= 0 && index <= inBuffer.size - count
}
