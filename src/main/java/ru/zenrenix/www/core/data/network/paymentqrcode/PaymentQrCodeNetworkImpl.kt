/*
 * Sends payment QR requests through Network and republishes the replies on three NetworkSubject
 * streams, each seeded with a default value. Settings bytes set the on/off flag. Full QR replies
 * are decoded here from a byte buffer, while order-part replies arrive already split into fields.
 * Every observe method applies distinctUntilChanged, so subscribers see only changed values.
 */
package ru.zenrenix.www.core.data.network.paymentqrcode

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Utils

class PaymentQrCodeNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), PaymentQrCodeNetwork {

    private val usePaymentQRSubject = NetworkSubject(false)
    private val paymentQrLoadingSubject = NetworkSubject(PaymentQrCodeResponse())
    private val paymentOrderPartQrLoadingSubject = NetworkSubject(PaymentQrCodeResponse())

    override fun observeUsePaymentQRCode(): Observable<Boolean> {
        return usePaymentQRSubject.observeValue().distinctUntilChanged()
    }

    override fun observePaymentQrCode(): Observable<PaymentQrCodeResponse> {
        return paymentQrLoadingSubject.observeValue().distinctUntilChanged()
    }

    override fun observeOrderPartPaymentQrCode(): Flowable<PaymentQrCodeResponse> {
        // BUFFER keeps every emitted value for a slow subscriber rather than dropping any.
        return paymentOrderPartQrLoadingSubject.observeValue()
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    override fun sendPaymentQrCodeReq(orderId: Int) {
        network.sendPaymentQRCodeReq(orderId)
    }

    override fun receivePaymentQRSettings(inBuffer: ByteArray) {
        // Only a first byte equal to 1 enables QR payment; any other value disables it.
        usePaymentQRSubject.onNext(inBuffer[0] == 1.toByte())
    }

    override fun receivePaymentQRCode(inBuffer: ByteArray) {
        // The buffer holds an int orderId at offset 0, a status byte at 4, an int string length at
        // 5, and the QR text from offset 9.
        val orderId = Utils.ByteaToInt(inBuffer, 0)
        val status = inBuffer[4].toInt()
        val strLen = Utils.ByteaToInt(inBuffer, 5)
        val qrCode = Utils.ByteaToString(inBuffer, 9, strLen, network.charsetName)
        paymentQrLoadingSubject.onNext(PaymentQrCodeResponse(status, qrCode, orderId))
    }

    override fun receivePaymentQRCodeOrderPart(orderId: Int, status: Int, qrCode: String) {
        LogUtils.debug("receivePaymentQRCodeOrderPart orderId = $orderId status = $status")
        // Replies with status 0 or below are discarded, so the stream keeps its last positive
        // result.
        if (status > 0) {
            paymentOrderPartQrLoadingSubject.onNext(PaymentQrCodeResponse(status, qrCode, orderId))
        }
    }

}
