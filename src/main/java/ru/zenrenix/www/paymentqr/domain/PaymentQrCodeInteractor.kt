package ru.zenrenix.www.paymentqr.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.misc.Enums

interface PaymentQrCodeInteractor : Interactor<PaymentQrCodeState> {

    /** Asks the server for the order's QR code once and keeps its status and picture in the state. */
    fun getQrCodeLoadingStatus(): Completable

    /** Asks for the QR code again. */
    fun sendQrCodeReq()

    /** Follows the server connection: lost before a picture came is an error, back again asks again. */
    fun getServerConnection(): Observable<Enums.NetworkStateEnum>
}
