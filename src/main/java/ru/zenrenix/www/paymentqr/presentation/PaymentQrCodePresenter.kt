package ru.zenrenix.www.paymentqr.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeInteractor
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeState

/**
 * Shows the order's SBP QR code to the client: the status line, the code once it has come, the
 * mark of a paid order, and refresh after an error.
 */
@InjectViewState
class PaymentQrCodePresenter @Inject constructor(
    interactor: PaymentQrCodeInteractor
) : BasePresenter<PaymentQrCodeState, PaymentQrCodeView, PaymentQrCodeInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.getQrCodeLoadingStatus().subscribeBy(onError = LogUtils::error),
            interactor.getServerConnection().subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender({ state -> state.requestStatus }) { viewState.renderLoadingStatus(it) }
        mapStateToRender({ state -> state.qrCodeStatus }) { viewState.renderQrCode(it) }
        mapStateToRender({ state -> state.loading }) { viewState.renderProgressBar(it) }
        mapStateToRender({ state -> state.qrCodeSuccessLoading }) { viewState.renderQrCodeVisibility(it) }
        // The client is asked to scan the code once it is shown.
        mapStateToRender({ state -> state.enableButton }) { viewState.renderTitle(it) }
        mapStateToRender({ state -> state.successPayment }) { viewState.renderSuccessPayment(it) }
        mapStateToRender({ state -> state.errorConnection }) { viewState.renderErrorConnection(it) }
        mapStateToRender({ state -> state.errorRequest || state.errorConnection }) { viewState.renderRefreshButton(it) }
    }

    fun onRefreshClick() = interactor.sendQrCodeReq()
}
