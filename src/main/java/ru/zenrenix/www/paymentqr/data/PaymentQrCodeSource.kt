/*
 * The data side of the payment QR sheet. It sends a request for an order's code, and the answers
 * to it come back as streams, along with the payment mark and the server connection state. It also
 * supplies a Bitmap for the empty code.
 */
package ru.zenrenix.www.paymentqr.data

import android.graphics.Bitmap
import io.reactivex.Observable
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus
import ru.zenrenix.www.paymentqr.domain.QrCodeImage

interface PaymentQrCodeSource {

    /** Status, picture and order id of each QR code answer. */
    fun getQrLoadingStatus(orderId: Int): Observable<Triple<PaymentQrLoadingStatus, QrCodeImage, Int>>

    fun getSuccessPayment(): Observable<Boolean>

    fun sendQrCodeReq(orderId: Int)

    fun getEmptyQrCode(): Bitmap

    fun getServerConnection(): Observable<Enums.NetworkStateEnum>
}
