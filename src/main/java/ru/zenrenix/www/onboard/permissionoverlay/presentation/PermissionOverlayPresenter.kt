/*
 * Connects the overlay model to its view: the grant decides which button is shown, and each
 * onPermissionResult asks the model to re-read it.
 */
package ru.zenrenix.www.onboard.permissionoverlay.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayInteractor
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayState

@InjectViewState
class PermissionOverlayPresenter @Inject constructor(interactor: PermissionOverlayInteractor) :
    BasePresenter<PermissionOverlayState, PermissionOverlayView, PermissionOverlayInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // A granted permission renders the next button; a missing one renders the switch-on
        // button.
        mapStateToRender(PermissionOverlayState::isPermissionGranted, viewState::renderButtons)
    }

    /**
     * Also called on return to the page, as the grant may come from the system settings.
     */
    fun onPermissionResult() {
        interactor.refreshPermission()
    }
}
