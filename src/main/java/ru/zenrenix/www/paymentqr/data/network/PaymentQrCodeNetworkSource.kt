/*
 * The network side of the payment QR sheet: it sends the code request and reports the server
 * connection state.
 */
package ru.zenrenix.www.paymentqr.data.network

import io.reactivex.Observable
import ru.zenrenix.www.misc.Enums

interface PaymentQrCodeNetworkSource {

    fun sendQrCodeReq(orderId: Int)

    fun getServerConnection(): Observable<Enums.NetworkStateEnum>
}
