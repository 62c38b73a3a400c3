/*
 * Turns taximeter messages from the network layer into cached reactive streams that other parts of
 * the app can subscribe to. Each receive method either takes values that are already decoded or
 * parses a raw byte buffer made of four-byte integers, single flag bytes and length-prefixed
 * strings decoded with the connection's charset. It then pushes the result into a BehaviorSubject,
 * and the matching observe method returns that subject, so a subscriber gets the latest value at
 * once and every value after it. Most subjects start at Optional.empty, so observers see "nothing
 * yet" before the first message arrives. The private fits check guards the length-prefixed reads,
 * so a truncated buffer is dropped without emitting anything.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.taximeter.AutoPaymentInfoResponse
import ru.zenrenix.www.core.data.network.taximeter.AutoStartTaximeterResponse
import ru.zenrenix.www.core.data.network.taximeter.FiscalOperationResponse
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.core.presentation.taximeter.toAmountModifyEnum
import ru.zenrenix.www.utils.Utils

/**
 * The injected Network is used only for its charsetName, which every string decode below passes to
 * Utils.ByteaToString.
 */
class TaximeterNetworkImpl @Inject constructor(private val network: Network) : TaximeterNetwork {

    /**
     * Seeded with 0, so getAmountModifyInt and both amount-modify observers have a value before
     * receiveAmountModify is ever called.
     */
    private val amountModifySubject = BehaviorSubject.createDefault(0)

    /**
     * Created with no default, so subscribers receive nothing until receiveCalcSumParams first
     * fires; the pair holds (complete, buttonIsActive) in that order.
     */
    private val calcSumParamsSubject = BehaviorSubject.create<Pair<Boolean, Boolean>>()

    /**
     * Each Optional-typed subject below starts at Optional.empty, so a new subscriber can tell "no
     * message yet" apart from a real value.
     */
    private val autoPaymentInfoSubject = BehaviorSubject.createDefault<Optional<AutoPaymentInfoResponse>>(Optional.empty())

    private val creatorTaxiPhoneSubject = BehaviorSubject.createDefault<Optional<String>>(Optional.empty())

    private val cacheMessageIdSubject = BehaviorSubject.createDefault<Optional<Int>>(Optional.empty())

    private val autoStartTaximeterExtraSubject =
        BehaviorSubject.createDefault<Optional<AutoStartTaximeterResponse>>(Optional.empty())

    private val autoStartTaximeterSubject = BehaviorSubject.createDefault<Optional<Boolean>>(Optional.empty())

    /**
     * Like the pause subject below, this has no initial value, so observePauseButton and
     * observeStoppingButton stay silent until the first visibility message arrives.
     */
    private val taximeterStopVisibilitySubject = BehaviorSubject.create<Boolean>()

    private val taximeterPauseVisibilitySubject = BehaviorSubject.create<Boolean>()

    private val taximeterExtraInfoSubject = BehaviorSubject.createDefault<Optional<String>>(Optional.empty())

    /**
     * Holds (orderId, state, timeout) exactly as receiveTaximeterStateOnOrder was given them.
     */
    private val taximeterStateOnOrderSubject =
        BehaviorSubject.createDefault<Optional<Triple<Int, Byte, Int>>>(Optional.empty())

    /**
     * The pair is (orderId, state), which is the reverse of the order receiveTaximeterState reads
     * them from the buffer.
     */
    private val taximeterStateSubject = BehaviorSubject.createDefault<Optional<Pair<Int, Int>>>(Optional.empty())

    private val emailSubject = BehaviorSubject.createDefault<Optional<String>>(Optional.empty())

    /**
     * The Optional<Unit> subjects carry bare events with no payload; because a BehaviorSubject
     * keeps its latest item, a subscriber that joins after an event still gets Optional.of(Unit)
     * replayed to it.
     */
    private val orderCancelSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val orderTerminateSubject = BehaviorSubject.createDefault<Optional<Int>>(Optional.empty())

    private val taximeterAtPlaceSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val taximeterInsideSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val taximeterAcceptedSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val sendCacheMessagesSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val noOrderSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val marketReqSentOrderSubject = BehaviorSubject.createDefault<Optional<Unit>>(Optional.empty())

    private val startWaitingSubject = BehaviorSubject.createDefault<Optional<Int>>(Optional.empty())

    private val fiscalOperationSubject =
        BehaviorSubject.createDefault<Optional<FiscalOperationResponse>>(Optional.empty())

    private val fiscalInfoSubject = BehaviorSubject.createDefault<Optional<Pair<Int, Int>>>(Optional.empty())

    private val setBorderGuidSubject = BehaviorSubject.createDefault<Optional<Pair<Int, String>>>(Optional.empty())

    /**
     * Reads the subject's current value synchronously; if toAmountModifyEnum yields null for the
     * stored int, the result falls back to NEVER.
     */
    override fun getAmountModifyInt(): AmountModifyEnum {
        return amountModifySubject.value?.toAmountModifyEnum() ?: AmountModifyEnum.NEVER
    }

    override fun observeAmountModify(): Observable<Int> {
        return amountModifySubject
    }

    /**
     * Maps every raw int emitted, including the seed 0, through the same conversion and NEVER
     * fallback as getAmountModifyInt.
     */
    override fun observeAmountModifyEnum(): Observable<AmountModifyEnum> {
        return amountModifySubject.map { it.toAmountModifyEnum() ?: AmountModifyEnum.NEVER }
    }

    override fun observeAutoPaymentInfo(): Observable<Optional<AutoPaymentInfoResponse>> {
        return autoPaymentInfoSubject
    }

    override fun observeAutoStartTaximeter(): Observable<Optional<Boolean>> {
        return autoStartTaximeterSubject
    }

    override fun observeAutoStartTaximeterExtra(): Observable<Optional<AutoStartTaximeterResponse>> {
        return autoStartTaximeterExtraSubject
    }

    override fun observeCalcSumParams(): Observable<Pair<Boolean, Boolean>> {
        // hide() wraps the subject, so callers see a plain Observable rather than the subject
        // itself; the other observe methods return their subjects directly.
        return calcSumParamsSubject.hide()
    }

    override fun observeCancelOrder(): Observable<Optional<Unit>> {
        return orderCancelSubject
    }

    override fun observeCreatorTaxiPhone(): Observable<Optional<String>> {
        return creatorTaxiPhoneSubject
    }

    override fun observeGetMarketOrderReqSent(): Observable<Optional<Unit>> {
        return marketReqSentOrderSubject
    }

    override fun observeClientEmail(): Observable<Optional<String>> {
        return emailSubject
    }

    override fun observeNoOrderAfterAuth(): Observable<Optional<Unit>> {
        return noOrderSubject
    }

    override fun observeFiscalInfo(): Observable<Optional<Pair<Int, Int>>> {
        return fiscalInfoSubject
    }

    override fun observeFiscalOperation(): Observable<Optional<FiscalOperationResponse>> {
        return fiscalOperationSubject
    }

    override fun observePauseButton(): Observable<Boolean> {
        return taximeterPauseVisibilitySubject
    }

    override fun observeSetBorderGuid(): Observable<Optional<Pair<Int, String>>> {
        return setBorderGuidSubject
    }

    override fun observeSendCacheMessages(): Observable<Optional<Unit>> {
        return sendCacheMessagesSubject
    }

    override fun observeStoppingButton(): Observable<Boolean> {
        return taximeterStopVisibilitySubject
    }

    override fun observeStartWaiting(): Observable<Optional<Int>> {
        return startWaitingSubject
    }

    override fun observeTaximeterInfo(): Observable<Optional<String>> {
        return taximeterExtraInfoSubject
    }

    override fun observeTaximeterState(): Observable<Optional<Pair<Int, Int>>> {
        return taximeterStateSubject
    }

    override fun observeTaximeterStateOnOrder(): Observable<Optional<Triple<Int, Byte, Int>>> {
        return taximeterStateOnOrderSubject
    }

    override fun observeTaximeterAcceptedState(): Observable<Optional<Unit>> {
        return taximeterAcceptedSubject
    }

    override fun observeTaximeterAtPlaceState(): Observable<Optional<Unit>> {
        return taximeterAtPlaceSubject
    }

    override fun observeTaximeterInsideState(): Observable<Optional<Unit>> {
        return taximeterInsideSubject
    }

    override fun observeTerminateOrder(): Observable<Optional<Int>> {
        return orderTerminateSubject
    }

    override fun observeCacheMessagesId(): Observable<Optional<Int>> {
        return cacheMessageIdSubject
    }

    /**
     * Stores the raw int unchanged; conversion to the enum happens only on the read side.
     */
    override fun receiveAmountModify(inBuffer: Int) {
        amountModifySubject.onNext(inBuffer)
    }

    override fun receiveAutoStartTaximeter(inBuffer: ByteArray) {
        // Only a first byte of exactly 1 counts as true; any other value gives false.
        autoStartTaximeterSubject.onNext(Optional.of(inBuffer[0].toInt() == 1))
    }

    /**
     * Fixed header: ints at 0 and 4, flag byte at 8, ints at 9 and 13, so 17 bytes in all. After
     * it come up to three optional blocks, and each is read only if its start offset is still
     * below size.
     */
    override fun receiveAutoStartTaximeterExtra(inBuffer: ByteArray, size: Int) {
        val first = Utils.ByteaToInt(inBuffer, 0)
        val second = Utils.ByteaToInt(inBuffer, 4)
        val flag = inBuffer[8].toInt() == 1
        val valueAt9 = Utils.ByteaToInt(inBuffer, 9)
        val valueAt13 = Utils.ByteaToInt(inBuffer, 13)

        // Each optional block is one flag byte plus two ints (9 bytes). For example, with size 35
        // the taxi block covers 17..25, the park block covers 26..34, and the order block is
        // skipped because offset 35 is not below 35, so its fields stay false/0.
        var offset = 17

        var withTaxiLong = false
        var taxiLong = 0
        var taxiLat = 0
        if (offset < size) {
            withTaxiLong = (inBuffer[offset].toInt() == 1)
            taxiLong = (Utils.ByteaToInt(inBuffer, offset + 1))
            taxiLat = (Utils.ByteaToInt(inBuffer, offset + 5))

            offset += 9
        }

        var withParkLong = false
        var parkLong = 0
        var parkLat = 0
        if (offset < size) {
            withParkLong = (inBuffer[offset].toInt() == 1)
            parkLong = (Utils.ByteaToInt(inBuffer, offset + 1))
            parkLat = (Utils.ByteaToInt(inBuffer, offset + 5))

            offset += 9
        }

        var withOrderLong = false
        var orderLong = 0
        var orderLat = 0
        var historyId = 0
        // The last block also carries historyId at offset + 9, so it spans 13 bytes; nothing is
        // read after it.
        if (offset < size) {
            withOrderLong = (inBuffer[offset].toInt() == 1)
            orderLong = (Utils.ByteaToInt(inBuffer, offset + 1))
            orderLat = (Utils.ByteaToInt(inBuffer, offset + 5))
            historyId = (Utils.ByteaToInt(inBuffer, offset + 9))
        }

        // The taxi coordinates are passed in reverse order compared to the park and order coordinates
        val autoStartTaximeterExtra = AutoStartTaximeterResponse(
            first,
            second,
            flag,
            valueAt13,
            valueAt9,
            withTaxiLong,
            taxiLat,
            taxiLong,
            withParkLong,
            parkLong,
            parkLat,
            withOrderLong,
            orderLong,
            orderLat,
            historyId
        )

        autoStartTaximeterExtraSubject.onNext(Optional.of(autoStartTaximeterExtra))
    }

    override fun receiveCalcSumParams(inBuffer: ByteArray) {
        // Byte 0 and byte 1 are each true only when equal to 1.
        val complete = inBuffer[0].toInt() == 1
        val buttonIsActive = inBuffer[1].toInt() == 1

        calcSumParamsSubject.onNext(Pair(complete, buttonIsActive))
    }

    override fun receiveCreatorTaxiPhone(inBuffer: ByteArray) {
        // There is no size parameter here, so the whole array length serves as the bound. If
        // either the length prefix or the string overruns, the method returns and the previously
        // cached phone stays current.
        if (!fits(inBuffer, inBuffer.size, 0, 4)) return
        val phoneLen = Utils.ByteaToInt(inBuffer, 0)
        if (!fits(inBuffer, inBuffer.size, 4, phoneLen)) return
        creatorTaxiPhoneSubject.onNext(
            Optional.of(
                Utils.ByteaToString(
                    inBuffer,
                    4,
                    phoneLen,
                    network.charsetName
                )
            )
        )
    }

    /**
     * orderID is read first. The rest is parsed only when byte 4 equals 1; for any other value
     * nothing is emitted and the cached fiscal operation is left unchanged.
     */
    override fun receiveFiscalOperationInfo(inBuffer: ByteArray, size: Int) {
        val orderID = Utils.ByteaToInt(inBuffer, 0)

        if (inBuffer[4].toInt() == 1) {
            // The first 17 bytes hold orderID, the flag, operationId at 5, fiscalStatus at 9 and
            // customerPhoneLen at 13. For example, with customerPhoneLen 10 the phone occupies
            // 17..26 and totalCash starts at 27.
            if (!fits(inBuffer, size, 0, 17)) return
            val operationId = Utils.ByteaToInt(inBuffer, 5)
            val fiscalStatus = Utils.ByteaToInt(inBuffer, 9)
            val customerPhoneLen = Utils.ByteaToInt(inBuffer, 13)
            var offset = 17

            // From here on the body is a fixed sequence of four-byte ints and length-prefixed
            // strings. Every read is checked first, and any failed check abandons the whole
            // message, so subscribers never see a partly parsed operation.
            if (!fits(inBuffer, size, offset, customerPhoneLen)) return
            val customerPhone = Utils.ByteaToString(inBuffer, offset, customerPhoneLen, network.charsetName)
            offset += customerPhoneLen

            if (!fits(inBuffer, size, offset, 4)) return
            // The int is converted to Float as is, with no scaling applied.
            val totalCash = Utils.ByteaToInt(inBuffer, offset).toFloat()
            offset += 4

            if (!fits(inBuffer, size, offset, 4)) return
            val supplierTaxNumberLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, supplierTaxNumberLen)) return
            val supplierTaxNumber = Utils.ByteaToString(inBuffer, offset, supplierTaxNumberLen, network.charsetName)
            offset += supplierTaxNumberLen

            if (!fits(inBuffer, size, offset, 4)) return
            val supplierPhoneLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, supplierPhoneLen)) return
            val supplierPhone = Utils.ByteaToString(inBuffer, offset, supplierPhoneLen, network.charsetName)
            offset += supplierPhoneLen

            if (!fits(inBuffer, size, offset, 4)) return
            val operatorPositionNameLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, operatorPositionNameLen)) return
            val operatorPositionName = Utils.ByteaToString(inBuffer, offset, operatorPositionNameLen, network.charsetName)
            offset += operatorPositionNameLen

            if (!fits(inBuffer, size, offset, 4)) return
            val additionalUserPropsNameLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, additionalUserPropsNameLen)) return
            val additionalUserPropsName = Utils.ByteaToString(inBuffer, offset, additionalUserPropsNameLen, network.charsetName)
            offset += additionalUserPropsNameLen

            if (!fits(inBuffer, size, offset, 4)) return
            val extraAttributeNameLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, extraAttributeNameLen)) return
            val extraAttributeName = Utils.ByteaToString(inBuffer, offset, extraAttributeNameLen, network.charsetName)
            offset += extraAttributeNameLen

            if (!fits(inBuffer, size, offset, 4)) return
            val agentTypeStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, agentTypeStrLen)) return
            val agentTypeStr = Utils.ByteaToString(inBuffer, offset, agentTypeStrLen, network.charsetName)
            offset += agentTypeStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val paymentsOperatorStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, paymentsOperatorStrLen)) return
            val paymentsOperatorStr = Utils.ByteaToString(inBuffer, offset, paymentsOperatorStrLen, network.charsetName)
            offset += paymentsOperatorStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val paymentsOperatorToStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, paymentsOperatorToStrLen)) return
            val paymentsOperatorToStr = Utils.ByteaToString(inBuffer, offset, paymentsOperatorToStrLen, network.charsetName)
            offset += paymentsOperatorToStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val fiscalizeInTMSStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, fiscalizeInTMSStrLen)) return
            val fiscalizeInTMSStr = Utils.ByteaToString(inBuffer, offset, fiscalizeInTMSStrLen, network.charsetName)
            offset += fiscalizeInTMSStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val commodityLabelStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, commodityLabelStrLen)) return
            val commodityLabelStr = Utils.ByteaToString(inBuffer, offset, commodityLabelStrLen, network.charsetName)
            offset += commodityLabelStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val ean13StrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, ean13StrLen)) return
            val ean13Str = Utils.ByteaToString(inBuffer, offset, ean13StrLen, network.charsetName)
            offset += ean13StrLen

            if (!fits(inBuffer, size, offset, 4)) return
            val subjectStrLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, subjectStrLen)) return
            val subjectStr = Utils.ByteaToString(inBuffer, offset, subjectStrLen, network.charsetName)
            offset += subjectStrLen

            if (!fits(inBuffer, size, offset, 4)) return
            // Price, amount and flags are plain ints placed between the length-prefixed strings,
            // so each one advances offset by exactly 4.
            val positionPrice = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, 4)) return
            val positionAmount = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, 4)) return
            val positionNameLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, positionNameLen)) return
            val positionName = Utils.ByteaToString(inBuffer, offset, positionNameLen, network.charsetName)
            offset += positionNameLen

            if (!fits(inBuffer, size, offset, 4)) return
            val positionFlags = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, 4)) return
            val positionFlagsNameLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, positionFlagsNameLen)) return
            val positionFlagsName = Utils.ByteaToString(inBuffer, offset, positionFlagsNameLen, network.charsetName)
            offset += positionFlagsNameLen

            if (!fits(inBuffer, size, offset, 4)) return
            val checkHeaderLen = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            if (!fits(inBuffer, size, offset, checkHeaderLen)) return
            val checkHeader = Utils.ByteaToString(inBuffer, offset, checkHeaderLen, network.charsetName)
            offset += checkHeaderLen

            // The footer and the print data are optional trailing fields. Each is read only while
            // bytes remain before size, and an absent field leaves an empty string.
            var checkFooter = ""
            if (offset < size) {
                if (!fits(inBuffer, size, offset, 4)) return
                val len = Utils.ByteaToInt(inBuffer, offset)
                offset += 4
                if (!fits(inBuffer, size, offset, len)) return
                checkFooter = Utils.ByteaToString(inBuffer, offset, len, network.charsetName)
                offset += len
            }

            var printCheckData = ""
            if (offset < size) {
                if (!fits(inBuffer, size, offset, 4)) return
                val printCheckDataLen = Utils.ByteaToInt(inBuffer, offset)
                offset += 4
                if (!fits(inBuffer, size, offset, printCheckDataLen)) return
                // offset is not advanced after the final field because nothing is read after it.
                printCheckData = Utils.ByteaToString(inBuffer, offset, printCheckDataLen, network.charsetName)
            }

            LogUtils.debug("receiveFiscalOperationInfo printCheckData == $printCheckData")

            // The first constructor argument is always false on this path.
            fiscalOperationSubject.onNext(
                Optional.of(
                    FiscalOperationResponse(
                        false,
                        orderID,
                        operationId,
                        fiscalStatus,
                        customerPhone,
                        totalCash,
                        supplierTaxNumber,
                        supplierPhone,
                        operatorPositionName,
                        additionalUserPropsName,
                        extraAttributeName,
                        agentTypeStr,
                        paymentsOperatorStr,
                        paymentsOperatorToStr,
                        fiscalizeInTMSStr,
                        commodityLabelStr,
                        ean13Str,
                        subjectStr,
                        positionPrice,
                        positionAmount,
                        positionName,
                        positionFlags,
                        positionFlagsName,
                        checkHeader,
                        checkFooter,
                        printCheckData
                    )
                )
            )
        }
    }

    override fun receiveOrderCancelState() {
        orderCancelSubject.onNext(Optional.of(Unit))
    }

    override fun receiveNoOrderAfterAuth() {
        noOrderSubject.onNext(Optional.of(Unit))
    }

    override fun receiveTaximeterAcceptedState() {
        taximeterAcceptedSubject.onNext(Optional.of(Unit))
    }

    override fun receiveTaximeterAtPlaceState() {
        taximeterAtPlaceSubject.onNext(Optional.of(Unit))
    }

    override fun receiveTaximeterInsideState() {
        taximeterInsideSubject.onNext(Optional.of(Unit))
    }

    override fun receiveTerminateOrder(inBuffer: ByteArray) {
        // Emits the four-byte int at offset 0; the buffer is read without a length check.
        orderTerminateSubject.onNext(Optional.of(Utils.ByteaToInt(inBuffer, 0)))
    }

    override fun receiveVisibilityPausingButton(inBuffer: ByteArray) {
        // Only a byte equal to 1 makes the button visible.
        val visibility = inBuffer[0].toInt() == 1

        taximeterPauseVisibilitySubject.onNext(visibility)
    }

    override fun receiveVisibilityStoppingButton(inBuffer: ByteArray) {
        val visibility = inBuffer[0].toInt() == 1

        taximeterStopVisibilitySubject.onNext(visibility)
    }

    override fun receiveTaximeterExtraInfo(inBuffer: ByteArray) {
        // Same length-prefixed layout as the creator phone: a four-byte length at 0 and the string
        // bytes from 4, bounded by the array length.
        if (!fits(inBuffer, inBuffer.size, 0, 4)) return
        val infoLen = Utils.ByteaToInt(inBuffer, 0)
        if (!fits(inBuffer, inBuffer.size, 4, infoLen)) return
        val strOrderNumber = Utils.ByteaToString(inBuffer, 4, infoLen, network.charsetName)

        taximeterExtraInfoSubject.onNext(Optional.of(strOrderNumber))
    }

    /**
     * Called with values that are already decoded, so the triple is cached exactly as passed.
     */
    override fun receiveTaximeterStateOnOrder(orderId: Int, state: Byte, timeout: Int) {
        taximeterStateOnOrderSubject.onNext(Optional.of(Triple(orderId, state, timeout)))
    }

    override fun receiveClientMail(inBuffer: ByteArray) {
        // A length-prefixed string: length at 0, text from 4. A buffer too short for either part
        // is ignored and nothing is emitted.
        if (!fits(inBuffer, inBuffer.size, 0, 4)) return
        val mailLen = Utils.ByteaToInt(inBuffer, 0)
        if (!fits(inBuffer, inBuffer.size, 4, mailLen)) return
        val strClientMail = Utils.ByteaToString(inBuffer, 4, mailLen, network.charsetName)

        emailSubject.onNext(Optional.of(strClientMail))
    }

    override fun receiveGetMarketOrderReqSent() {
        marketReqSentOrderSubject.onNext(Optional.of(Unit))
    }

    override fun receiveStartWaiting(orderId: Int) {
        startWaitingSubject.onNext(Optional.of(orderId))
    }

    /**
     * state is at offset 0 and orderId at offset 4, but the pair is emitted as (orderId, state).
     */
    override fun receiveTaximeterState(inBuffer: ByteArray) {
        val state = Utils.ByteaToInt(inBuffer, 0)
        val orderId = Utils.ByteaToInt(inBuffer, 4)

        taximeterStateSubject.onNext(Optional.of(Pair(orderId, state)))
    }

    override fun receiveRemoveCacheMessageId(messageId: Int) {
        cacheMessageIdSubject.onNext(Optional.of(messageId))
    }

    override fun receiveFiscalInfo(orderId: Int, fiscalStatus: Int) {
        fiscalInfoSubject.onNext(Optional.of(Pair(orderId, fiscalStatus)))
    }

    override fun receiveSetBorderOrderId(orderId: Int, borderGuid: String) {
        setBorderGuidSubject.onNext(Optional.of(Pair(orderId, borderGuid)))
    }

    /**
     * Layout: int at 0, flag byte at 4, and the mode byte at 5 kept as a raw Byte. The protect
     * flag at 6 and the price int at 7 are optional.
     */
    override fun receiveAutoPaymentInfo(inBuffer: ByteArray, size: Int) {
        val pos_info = Utils.ByteaToInt(inBuffer, 0)
        val cashless_is_open = inBuffer[4].toInt() == 1
        val position = 5
        val mode = inBuffer[position]
        var protect_system = false
        var position2 = position + 1
        // For example, with size 6 both optional fields keep their defaults; with size 7 only the
        // protect flag is read, and position2 becomes 7 so the price check fails; with size 11 the
        // price is read from 7..10.
        if (position2 < size) {
            protect_system = inBuffer[position2].toInt() == 1
            position2++
        }
        var price = 0
        if (position2 < size) {
            price = Utils.ByteaToInt(inBuffer, position2)
        }
        autoPaymentInfoSubject.onNext(
            Optional.of(
                AutoPaymentInfoResponse(
                    pos_info,
                    cashless_is_open,
                    mode,
                    protect_system,
                    price
                )
            )
        )
    }

    override fun receiveSendCacheMessages() {
        sendCacheMessagesSubject.onNext(Optional.of(Unit))
    }

    /**
     * Uses the smaller of the declared size and the real array length, and widens to Long so the
     * sum cannot overflow. For example, offset 17 with length Int.MAX_VALUE would wrap to a
     * negative Int and pass, but as a Long it is 2147483664 and fails.
     */
    private fun fits(inBuffer: ByteArray, size: Int, offset: Int, length: Int): Boolean =
        offset >= 0 && length >= 0 && offset.toLong() + length <= minOf(size, inBuffer.size)
}
