/*
 * Declares the taximeter channel. It extends FiscalInfoNetwork and overrides that interface's
 * fiscal operation stream and receiver. receive methods take raw buffers, ids or nothing at all,
 * and the observe methods expose the data as RxJava streams. Most of these streams are wrapped in
 * Optional so they can emit an empty value. It covers amount modify, auto-start and auto-payment,
 * cancel and termination, button visibility, taximeter and order states, fiscal info, border guids
 * and cached messages.
 */
package ru.zenrenix.www.core.data.network.taximeter

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.fiscalinfo.FiscalInfoNetwork
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum

interface TaximeterNetwork : FiscalInfoNetwork {

    /**
     * Returns the enum form at once. observeAmountModify and observeAmountModifyEnum stream the
     * Int and enum forms.
     */
    fun getAmountModifyInt(): AmountModifyEnum

    fun observeAmountModify(): Observable<Int>

    fun observeAmountModifyEnum(): Observable<AmountModifyEnum>

    fun observeAutoPaymentInfo(): Observable<Optional<AutoPaymentInfoResponse>>

    fun observeAutoStartTaximeter(): Observable<Optional<Boolean>>

    fun observeAutoStartTaximeterExtra(): Observable<Optional<AutoStartTaximeterResponse>>

    fun observeCalcSumParams(): Observable<Pair<Boolean, Boolean>>

    /**
     * Optional<Unit> streams carry bare signals, matching receivers such as
     * receiveOrderCancelState that take no data.
     */
    fun observeCancelOrder(): Observable<Optional<Unit>>

    fun observeCreatorTaxiPhone(): Observable<Optional<String>>

    fun observeGetMarketOrderReqSent(): Observable<Optional<Unit>>

    fun observeClientEmail(): Observable<Optional<String>>

    fun observeNoOrderAfterAuth(): Observable<Optional<Unit>>

    /**
     * The Pair's types, Int and Int, match the orderId and fiscalStatus of receiveFiscalInfo.
     */
    fun observeFiscalInfo(): Observable<Optional<Pair<Int, Int>>>

    override fun observeFiscalOperation(): Observable<Optional<FiscalOperationResponse>>

    fun observePauseButton(): Observable<Boolean>

    /**
     * The Pair's types, Int and String, match the orderId and borderGuid of
     * receiveSetBorderOrderId.
     */
    fun observeSetBorderGuid(): Observable<Optional<Pair<Int, String>>>

    fun observeSendCacheMessages(): Observable<Optional<Unit>>

    fun observeStoppingButton(): Observable<Boolean>

    fun observeStartWaiting(): Observable<Optional<Int>>

    fun observeTaximeterInfo(): Observable<Optional<String>>

    fun observeTaximeterState(): Observable<Optional<Pair<Int, Int>>>

    /**
     * The Triple's types, Int, Byte and Int, match the orderId, state and timeout of
     * receiveTaximeterStateOnOrder.
     */
    fun observeTaximeterStateOnOrder(): Observable<Optional<Triple<Int, Byte, Int>>>

    fun observeTaximeterAcceptedState(): Observable<Optional<Unit>>

    fun observeTaximeterAtPlaceState(): Observable<Optional<Unit>>

    fun observeTaximeterInsideState(): Observable<Optional<Unit>>

    fun observeTerminateOrder(): Observable<Optional<Int>>

    fun observeCacheMessagesId(): Observable<Optional<Int>>

    /**
     * Unlike the other buffer receivers, this takes a plain Int, which is named inBuffer.
     */
    fun receiveAmountModify(inBuffer: Int)

    fun receiveAutoStartTaximeter(inBuffer: ByteArray)

    fun receiveAutoStartTaximeterExtra(inBuffer: ByteArray, size: Int)

    fun receiveCalcSumParams(inBuffer: ByteArray)

    fun receiveCreatorTaxiPhone(inBuffer: ByteArray)

    /**
     * Overrides the FiscalInfoNetwork receiver, which takes the buffer together with an explicit
     * size.
     */
    override fun receiveFiscalOperationInfo(inBuffer: ByteArray, size: Int)

    fun receiveOrderCancelState()

    fun receiveNoOrderAfterAuth()

    fun receiveTaximeterAcceptedState()

    fun receiveTaximeterAtPlaceState()

    fun receiveTaximeterInsideState()

    fun receiveTerminateOrder(inBuffer: ByteArray)

    fun receiveVisibilityPausingButton(inBuffer: ByteArray)

    fun receiveVisibilityStoppingButton(inBuffer: ByteArray)

    fun receiveTaximeterExtraInfo(inBuffer: ByteArray)

    /**
     * Takes its three values already parsed instead of as a raw buffer.
     */
    fun receiveTaximeterStateOnOrder(orderId: Int, state: Byte, timeout: Int)

    fun receiveClientMail(inBuffer: ByteArray)

    fun receiveGetMarketOrderReqSent()

    fun receiveStartWaiting(orderId: Int)

    fun receiveTaximeterState(inBuffer: ByteArray)

    /**
     * Takes a single message id, the same Int type that observeCacheMessagesId streams.
     */
    fun receiveRemoveCacheMessageId(messageId: Int)

    fun receiveFiscalInfo(orderId: Int, fiscalStatus: Int)

    fun receiveSetBorderOrderId(orderId: Int, borderGuid: String)

    fun receiveAutoPaymentInfo(inBuffer: ByteArray, size: Int)

    fun receiveSendCacheMessages()
}
