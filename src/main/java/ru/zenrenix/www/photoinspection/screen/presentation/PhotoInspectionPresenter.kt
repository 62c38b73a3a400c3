/*
 * Presenter of the photo inspection screen: on first attach it starts the interactor's list
 * observation once, maps parts of PhotoInspectionState to view calls, and hands each click or
 * result to the interactor. Every subscription is disposed on destroy and errors are only logged,
 * so a failing action leaves the state as the interactor set it.
 */
package ru.zenrenix.www.photoinspection.screen.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspection
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionInteractor
import ru.zenrenix.www.photoinspection.screen.domain.PhotoInspectionState

@InjectViewState
class PhotoInspectionPresenter @Inject constructor(
    interactor: PhotoInspectionInteractor
) : BasePresenter<PhotoInspectionState, PhotoInspectionView, PhotoInspectionInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs for the presenter's life; the list reaches the view only through the state that
        // this subscription keeps updating.
        disposeOnDestroy(interactor.observePhotoInspections().subscribeBy(onError = LogUtils::logException))

        mapStateToRender({ state -> state.photoInspections }) { viewState.renderList(it.toPhotoInspectionItems()) }
        mapStateToRender({ state -> state.isSendEnabled }) { viewState.renderSendButtonEnabled(it) }
        mapStateToRender({ state -> state.isInProgress }) { viewState.renderProgressBar(it) }
        // The dialog shows only on a true value; onCameraPermissionsResult sets it back to false.
        mapStateToRender({ state -> state.isNeedCameraPermissions }) { if (it) viewState.showCameraPermissionsDialog() }
        // An empty Optional, as set after a camera result, opens nothing.
        mapStateToRender({ state -> state.cameraUri }) { cameraUri -> cameraUri.ifPresent { viewState.showCamera(it) } }
        mapStateToRender({ state -> state.isSendCompleted }) { if (it) viewState.finish() }
    }

    fun onPhotoInspectionClick(photoInspection: PhotoInspection) = run(interactor.onPhotoInspectionClick(photoInspection))

    fun onCameraPermissionsResult(isGranted: Boolean) = run(interactor.onCameraPermissionsResult(isGranted))

    fun onCameraResult(isSuccess: Boolean) = run(interactor.onCameraResult(isSuccess))

    fun onSendClick() = run(interactor.onSendClick())

    private fun run(completable: io.reactivex.Completable) =
        disposeOnDestroy(completable.subscribeBy(onError = LogUtils::logException))
}
