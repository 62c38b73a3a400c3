/*
 * Connects the about screen's view to its interactor. On first attach it starts loading the driver
 * id and maps state fields to view calls. After that it only forwards resume, permission results
 * and taps to the interactor.
 */
package ru.zenrenix.www.aboutapplication.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationInteractor
import ru.zenrenix.www.aboutapplication.domain.AboutApplicationState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class AboutApplicationPresenter @Inject constructor(interactor: AboutApplicationInteractor) :
    BasePresenter<AboutApplicationState, AboutApplicationView, AboutApplicationInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Disposed with the presenter; only errors are handled, and the emitted id itself is
        // ignored here.
        disposeOnDestroy(interactor.getDriverPayId().subscribeBy(onError = LogUtils::error))
        mapStateToRender(AboutApplicationState::payDriverId, viewState::renderDriverPayId)
        mapStateToRender(AboutApplicationState::permissionsState, viewState::renderPermissions)
        mapStateToRender(AboutApplicationState::deviceType, viewState::applyClickListener)
        // A copy happens only when the flag is true, and the copied text is the pay id in the
        // current state.
        mapStateToRender(AboutApplicationState::copySettings) { copy ->
            if (copy) viewState.copySettingsToClipBoard(interactor.getState().payDriverId)
        }
    }

    fun onResume() {
        interactor.onResume()
    }

    fun onPermissionResult() {
        interactor.onPermissionResult()
    }

    /** A tap on the id copies it for support. */
    fun onClickVersion() {
        interactor.copySettingsToClipBoard()
    }
}
