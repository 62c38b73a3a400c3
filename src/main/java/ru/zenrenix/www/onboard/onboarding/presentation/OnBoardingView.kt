/*
 * Commands to the on-boarding screen. The class-wide one-execution strategy means neither page
 * turns nor the splash are replayed on re-attach.
 */
package ru.zenrenix.www.onboard.onboarding.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.onboarding.domain.OnBoardingState

@StateStrategyType(OneExecutionStateStrategy::class)
interface OnBoardingView : BaseView<OnBoardingState> {

    fun showTab(position: Int)

    fun showSplash()
}
