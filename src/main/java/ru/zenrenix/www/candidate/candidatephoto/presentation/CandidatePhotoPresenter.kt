/*
 * Drives the car photo screen. It subscribes once to the interactor's photo inspection stream and
 * maps three parts of state to view calls: the item list, a camera permission request, and a
 * camera Uri to open. User actions from the fragment (item taps, permission and camera results,
 * retake, resume) are passed to the interactor, and the state changes they cause come back through
 * these mappings. Item clicks are turned off when a preview or capture starts and turned back on
 * in onResume.
 */
package ru.zenrenix.www.candidate.candidatephoto.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoInteractor
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhotoState
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.CandidatePhotoItem
import ru.zenrenix.www.candidate.candidatephoto.presentation.adapter.toCandidatePhotoItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class CandidatePhotoPresenter @Inject constructor(
    interactor: CandidatePhotoInteractor
) : BasePresenter<CandidatePhotoState, CandidatePhotoView, CandidatePhotoInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription is kept until the presenter is destroyed; errors are only logged.
        disposeOnDestroy(
            interactor.getPhotoInspections()
                .subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender({ state -> state.list }) { photoInspections ->
            viewState.renderList(photoInspections.map { photoInspection ->
                photoInspection.toCandidatePhotoItem()
            })
        }

        // Only true opens the permission dialog; false renders nothing.
        mapStateToRender({ state -> state.isNeedCameraPermissions }) { cameraPermissionsRequested ->
            if (cameraPermissionsRequested) viewState.showCameraPermissionsDialog()
        }

        mapStateToRender({ state -> state.cameraUri }) { cameraUri ->
            if (cameraUri.isPresent) {
                viewState.showCamera(cameraUri.get())
            }
        }
    }

    /**
     * An item with a photo opens its preview; an item without one starts a capture for its id.
     * Clicks are turned off first, so a second tap cannot start another flow before the view
     * resumes.
     */
    fun onItemClick(item: CandidatePhotoItem) {
        interactor.resetClickableListItems(false)
        
        val photo = item.photo
        if (photo != null) {
            interactor.resetClickableListItems(false)
            viewState.renderPhotoPreview(photo, item.id)
        } else {
            makePhoto(id = item.id)
        }
    }

    fun onCameraPermissionsResult(isPermissionsGranted: Boolean) {
        disposeOnDestroy(
            interactor.setCameraPermissionsResult(isPermissionsGranted)
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onCameraResult(isResultOk: Boolean) {
        disposeOnDestroy(
            interactor.setCameraResult(isResultOk)
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onRemakePhoto(itemId: Long) {
        makePhoto(id = itemId)
    }

    /**
     * Called from the fragment's onResume and when the preview closes without a retake.
     */
    fun onResume() {
        interactor.resetClickableListItems(true)
    }

    /**
     * Also reached from onRemakePhoto, so a retake turns clicks off too. What
     * choosePhotoInspection changes in state reaches the view through the mappings set up in
     * onFirstViewAttach.
     */
    private fun makePhoto(id: Long) {
        interactor.resetClickableListItems(false)
        disposeOnDestroy(
            interactor.choosePhotoInspection(id)
                .subscribeBy(onError = LogUtils::error)
        )
    }
}
