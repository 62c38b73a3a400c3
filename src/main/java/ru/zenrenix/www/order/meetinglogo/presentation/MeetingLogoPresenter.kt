package ru.zenrenix.www.order.meetinglogo.presentation

import android.graphics.Bitmap
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoInteractor
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoState

/** Shows the order's meeting sign and saves it to the gallery. */
@InjectViewState
class MeetingLogoPresenter @Inject constructor(
    interactor: MeetingLogoInteractor
) : BasePresenter<MeetingLogoState, MeetingLogoView, MeetingLogoInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeLogo().subscribeBy(onError = LogUtils::error),
            interactor.observeAttribute().subscribeBy(onError = LogUtils::error)
        )
        mapStateToRender({ state -> state.meetingLogo.orElse(null) }) { logo ->
            if (logo != null) viewState.renderLogo(logo.image)
        }
        mapStateToRender({ state -> state.meetingAttribute.orElse(null) }) { attribute ->
            if (attribute != null) viewState.renderAttribute(attribute)
        }
    }

    /** A saved sign is announced and the driver is offered to open it in the gallery. */
    fun saveLogo(logo: Bitmap) {
        disposeOnDestroy(
            interactor.saveLogo(logo).subscribeBy(
                onComplete = {
                    viewState.showSaveLogoMessage(true)
                    viewState.showDialogOpenGallery()
                },
                onError = {
                    LogUtils.error(it)
                    viewState.showSaveLogoMessage(false)
                }
            )
        )
    }

    /** Storage permission was granted (below Android 10): the save the driver asked for goes ahead. */
    fun onSaveLogoGranted(logo: Bitmap) = saveLogo(logo)

    fun onGalleryDialogOkResult() {
        interactor.state.savedImageUri?.let { viewState.showGallery(it) }
    }
}
