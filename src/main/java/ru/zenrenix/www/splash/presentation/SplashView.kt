/*
 * Navigation commands of the splash screen.
 */
package ru.zenrenix.www.splash.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.splash.domain.SplashState

/**
 * Applied to every command here: each runs once and is not replayed on re-attach, so a recreated
 * view does not navigate twice.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface SplashView : BaseView<SplashState> {

    fun showUpdateApplicationDialog()

    fun showGooglePlay()

    fun showOnBoarding()

    fun showDriverManual()

    fun showAuthorization()

    fun showMainActivity()
}
