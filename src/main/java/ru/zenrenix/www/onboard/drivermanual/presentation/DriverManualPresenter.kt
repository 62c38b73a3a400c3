/*
 * Feeds the manual's state to the view and turns taps into interactor calls. The list loads once
 * on first attach, and a tapped video is opened, then saved as watched.
 */
package ru.zenrenix.www.onboard.drivermanual.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.drivermanual.domain.DriverManualInteractor
import ru.zenrenix.www.onboard.drivermanual.domain.DriverManualState

@InjectViewState
class DriverManualPresenter @Inject constructor(interactor: DriverManualInteractor) :
    BasePresenter<DriverManualState, DriverManualView, DriverManualInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        mapStateToRender(DriverManualState::videos, viewState::renderVideos)
        mapStateToRender(DriverManualState::isNextEnabled, viewState::renderNextButton)
        // Only failures are handled, by logging them; results reach the view through the state
        // mappings above.
        disposeOnDestroy(interactor.loadVideos().subscribe({}, LogUtils::error))
    }

    /**
     * A video counts as watched once it is opened.
     */
    fun onVideoClick(url: String) {
        viewState.openVideo(url)
        // The mark is saved after the player is asked to open, whether or not the video is played
        // through.
        disposeOnDestroy(interactor.onVideoWatched(url).subscribe({}, LogUtils::error))
    }

    fun onNextClick() {
        if (interactor.finishManual()) viewState.showAuthorization() else viewState.showMain()
    }
}
