/*
 * Declares payment QR codes: whether QR payment is used, the order's code, and order-part codes as
 * a Flowable. A code is requested by order id, and raw or already-parsed updates come in.
 */
package ru.zenrenix.www.core.data.network.paymentqrcode

import io.reactivex.Flowable
import io.reactivex.Observable

interface PaymentQrCodeNetwork {

    fun observeUsePaymentQRCode(): Observable<Boolean>

    fun observePaymentQrCode(): Observable<PaymentQrCodeResponse>

    fun observeOrderPartPaymentQrCode(): Flowable<PaymentQrCodeResponse>

    fun sendPaymentQrCodeReq(orderId: Int)

    fun receivePaymentQRSettings(inBuffer: ByteArray)

    fun receivePaymentQRCode(inBuffer: ByteArray)

    fun receivePaymentQRCodeOrderPart(orderId: Int, status: Int, qrCode: String)
}
