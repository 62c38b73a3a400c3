/*
 * Moves the on-boarding forward one page at a time, and sends it to the splash after the last
 * page.
 */
package ru.zenrenix.www.onboard.onboarding.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingInteractor
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingState

@InjectViewState
class OnBoardingPresenter @Inject constructor(interactor: OnBoardingInteractor) :
    BasePresenter<OnBoardingState, OnBoardingView, OnBoardingInteractor>(interactor) {

    /**
     * After the last page the on-boarding is over.
     */
    fun onNextTab(currentPosition: Int) {
        // With itemsCount 3, position 1 moves to page 2. Position 2 gives 3, which is not below 3,
        // so the on-boarding finishes.
        if (currentPosition + 1 < interactor.getState().itemsCount) {
            viewState.showTab(currentPosition + 1)
        } else {
            onFinishOnBoarding()
        }
    }

    fun onFinishOnBoarding() {
        viewState.showSplash()
    }
}
