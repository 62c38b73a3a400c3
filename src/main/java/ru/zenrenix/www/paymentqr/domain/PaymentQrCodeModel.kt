/*
 * Drives the payment QR screen state for one injected order id. getQrCodeLoadingStatus listens to
 * loading statuses, sends the first QR request on subscription and folds each status into
 * PaymentQrCodeState. getServerConnection reacts to connection changes by marking a disconnection,
 * or by retrying the request once the connection returns. Both paths share state through
 * updateState. The requestQrCode flag guards against a duplicate initial request, and the
 * errorConnection flag links a disconnect to the later retry.
 */
package ru.zenrenix.www.paymentqr.domain

import io.reactivex.Completable
import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.paymentqr.data.PaymentQrCodeSource

class PaymentQrCodeModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PaymentQrCodeSource,
    @PaymentQrCodeModule.PaymentQrOrderId private val orderId: Int
) : BaseModel<PaymentQrCodeState>(PaymentQrCodeState(), schedulers),
    PaymentQrCodeInteractor {

    /**
     * Only triples that carry this model's order id pass, and consecutive equal triples are
     * dropped before any state work.
     */
    override fun getQrCodeLoadingStatus(): Completable {
        return repository.getQrLoadingStatus(orderId)
            .filter { orderId == it.third }
            .distinctUntilChanged()
            .ioToMain(schedulers)
            .doOnSubscribe {
                // The request is sent on subscription only if no request has been made yet, so
                // subscribing again does not issue another one.
                if (!state.requestQrCode) {
                    updateState(
                        state.copy(
                            requestQrCode = true
                        )
                    )
                    repository.sendQrCodeReq(orderId = orderId)
                }
            }
            .doOnNext { (request, qrCode) ->
                when {
                    // A non-positive order id puts the screen into the disconnect error state and
                    // returns early, which skips the final status update.
                    orderId <= 0 -> {
                        setDisconnectState()
                        return@doOnNext
                    }

                    request == PaymentQrLoadingStatus.Accept -> {
                        updateState(
                            state.copy(
                                qrCodeStatus = qrCode
                            )
                        )
                    }

                    // NotFound clears the image. If a request was already made, it is treated as
                    // an error; otherwise one request is marked and sent.
                    request == PaymentQrLoadingStatus.NotFound -> {
                        updateState(
                            state.copy(
                                qrCodeStatus = QrCodeImage.EmptyImage
                            )
                        )

                        if (state.requestQrCode) {
                            updateState(
                                state.copy(
                                    requestStatus = request,
                                    loading = false,
                                    enableButton = false,
                                    errorRequest = true,
                                    qrCodeSuccessLoading = false
                                )
                            )
                        } else {
                            updateState(
                                state.copy(
                                    requestQrCode = true
                                )
                            )
                            repository.sendQrCodeReq(orderId = orderId)
                        }
                    }
                }

                // Derives all flags from the status in one copy. For example, InProgress sets
                // loading to true and clears enableButton, errorRequest and qrCodeSuccessLoading,
                // while Accept enables the button and sets qrCodeSuccessLoading. None leaves the
                // state untouched.
                if (request != PaymentQrLoadingStatus.None) {
                    updateState(
                        state.copy(
                            requestStatus = request,
                            loading = request == PaymentQrLoadingStatus.InProgress,
                            enableButton = request == PaymentQrLoadingStatus.Accept,
                            errorRequest = request == PaymentQrLoadingStatus.NotFound,
                            qrCodeSuccessLoading = request == PaymentQrLoadingStatus.Accept,
                            successPayment = request == PaymentQrLoadingStatus.SuccessPayment
                        )
                    )
                }
            }
            .ignoreElements()
    }

    /**
     * Manual retry. It shows loading and clears both error flags before requesting again, and it
     * does not check or set requestQrCode.
     */
    override fun sendQrCodeReq() {
        updateState(
            state.copy(
                requestStatus = PaymentQrLoadingStatus.InProgress,
                loading = true,
                errorRequest = false,
                errorConnection = false
            )
        )

        repository.sendQrCodeReq(orderId = orderId)
    }

    /**
     * When isSuccess() holds for the current image, connection changes only clear errorConnection.
     * Otherwise a disconnect sets the error state. The next value that is not a disconnect,
     * arriving while errorConnection is set, calls sendQrCodeReq, which clears that flag so only
     * one retry is sent.
     */
    override fun getServerConnection(): Observable<Enums.NetworkStateEnum> {
        return repository.getServerConnection()
            .ioToMain()
            .doOnNext {
                when {
                    state.qrCodeStatus.isSuccess() -> {
                        updateState(
                            state.copy(
                                errorConnection = false
                            )
                        )
                    }

                    it == Enums.NetworkStateEnum.disconnected -> {
                        setDisconnectState()
                    }

                    state.errorConnection -> {
                        sendQrCodeReq()
                    }
                }
            }
    }

    /**
     * Shared by an invalid order id and a lost connection. It leaves the image, the button and the
     * success flags as they are.
     */
    private fun setDisconnectState() {
        updateState(
            state.copy(
                requestStatus = PaymentQrLoadingStatus.ErrorConnection,
                loading = false,
                errorConnection = true
            )
        )
    }
}
