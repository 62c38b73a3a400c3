/*
 * Links the notification page's state to its view, and passes taps and results to the interactor.
 */
package ru.zenrenix.www.onboard.permissionnotification.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationInteractor
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationState

@InjectViewState
class PermissionNotificationPresenter @Inject constructor(interactor: PermissionNotificationInteractor) :
    BasePresenter<PermissionNotificationState, PermissionNotificationView, PermissionNotificationInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The next button's visibility follows the grant.
        mapStateToRender(PermissionNotificationState::isPermissionGranted, viewState::renderButtons)
        // Only a true flag launches the request; false, as refreshPermission leaves it, does
        // nothing.
        mapStateToRender(PermissionNotificationState::showRequestPermission) { show ->
            if (show) viewState.requestPermission()
        }
    }

    fun onSwitchOnClick() {
        interactor.onSwitchOn()
    }

    /**
     * Called both for the system result and on every resume.
     */
    fun onPermissionResult() {
        interactor.refreshPermission()
    }
}
