package ru.zenrenix.www.onboard.permissionlocation.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationInteractor
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationState

@InjectViewState
class PermissionLocationPresenter @Inject constructor(interactor: PermissionLocationInteractor) :
    BasePresenter<PermissionLocationState, PermissionLocationView, PermissionLocationInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        mapStateToRender(PermissionLocationState::finishOnBoarding, viewState::renderButtons)
    }

    fun onLocationPermissionResult(isGranted: Boolean) {
        interactor.onLocationPermissionResult(isGranted)
    }

    /**
     * Asked only after fine location was granted, so the page may finish either way; a refusal
     * only stops tracking while the app is closed.
     */
    fun onBackgroundLocationPermissionResult(isGranted: Boolean) {
        interactor.onLocationPermissionResult(true)
    }
}
