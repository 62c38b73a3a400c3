/*
 * Drives the QR code screen. On first attach it keeps the interactor's waybill feed subscribed
 * until destroy, maps the loading status onto the view, and then requests the code. A code the
 * view could not show is reported through onFailLoadingQrCode, which sets the status to Failure so
 * that a tap can ask again.
 */
package ru.zenrenix.www.waybill.waybillqrcode.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillLoadingStatus
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeInteractor
import ru.zenrenix.www.waybill.waybillqrcode.domain.WaybillQrCodeState

@InjectViewState
class WaybillQrCodePresenter @Inject constructor(
    interactor: WaybillQrCodeInteractor
) : BasePresenter<WaybillQrCodeState, WaybillQrCodeView, WaybillQrCodeInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(interactor.observeWaybill().subscribeBy(onError = LogUtils::logException))

        // One status feeds all three renders, and the spinner is on only while the status is
        // InProgress.
        mapStateToRender({ state -> state.waybillLoadingStatus }) { status ->
            viewState.renderQrcode(status)
            viewState.renderLoadText(status)
            viewState.renderProgress(status == WaybillLoadingStatus.InProgress)
        }

        interactor.getWaybillQrCode()
    }

    /**
     * Only a code that failed to come or to show is asked for again.
     */
    fun onQrCodeClick() {
        if (interactor.state.waybillLoadingStatus == WaybillLoadingStatus.Failure) interactor.getWaybillQrCode()
    }

    fun onFailLoadingQrCode() = interactor.setWaybillLoadingStatusFailure()
}
