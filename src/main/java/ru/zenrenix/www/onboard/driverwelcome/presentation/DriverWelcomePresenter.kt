/*
 * Records the welcome as shown the first time a view attaches, which turns off the on-boarding at
 * later starts.
 */
package ru.zenrenix.www.onboard.driverwelcome.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeInteractor
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeState

@InjectViewState
class DriverWelcomePresenter @Inject constructor(interactor: DriverWelcomeInteractor) :
    BasePresenter<DriverWelcomeState, DriverWelcomeView, DriverWelcomeInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // onFirstViewAttach runs once per presenter, so re-created views do not repeat this call.
        interactor.onWelcomeShown()
    }
}
