/*
 * Sends QR code requests for an order through PaymentQrCodeNetwork. Exposes the shared connection
 * status subject with consecutive repeats removed, so subscribers see only changes between network
 * states.
 */
package ru.zenrenix.www.paymentqr.data.network

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import ru.zenrenix.www.misc.Enums

class PaymentQrCodeNetworkSourceImpl @Inject constructor(
    private val network: Network,
    private val paymentQrCodeNetwork: PaymentQrCodeNetwork
) : PaymentQrCodeNetworkSource {

    override fun sendQrCodeReq(orderId: Int) {
        paymentQrCodeNetwork.sendPaymentQrCodeReq(orderId = orderId)
    }

    override fun getServerConnection(): Observable<Enums.NetworkStateEnum> {
        return network.connectStatusSubject.distinctUntilChanged()
    }
}
