/*
 * Connects the write model to its view: the grant decides which button is shown, and
 * onPermissionResult asks the model to re-read it after a request or a resume.
 */
package ru.zenrenix.www.onboard.permissionwrite.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteInteractor
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteState

@InjectViewState
class PermissionWritePresenter @Inject constructor(interactor: PermissionWriteInteractor) :
    BasePresenter<PermissionWriteState, PermissionWriteView, PermissionWriteInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Granted renders the next button; not granted renders the switch-on button.
        mapStateToRender(PermissionWriteState::isPermissionGranted, viewState::renderButtons)
    }

    /**
     * Also called on return to the page, as the grant may come from the system settings.
     */
    fun onPermissionResult() {
        interactor.refreshPermission()
    }
}
