/*
 * View commands of the one-button screen; render keeps the latest mode for a re-attached view.
 */
package ru.zenrenix.www.core.presentation.onebutton.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonState

/**
 * By default a command runs once and is then dropped, so opening another screen or finishing is
 * not repeated when the view comes back.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface OneButtonView : BaseView<OneButtonState> {

    /**
     * Only the latest mode is kept and replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(mode: OneButtonMode)

    fun showLocationSettings()

    fun showBalance()

    fun showPhotoInspection()

    fun navigateToMarket()

    fun showWaybillsForStartShift()

    fun showMessageWaybillNotOpened()

    fun showMyCashbox()

    fun finish()
}
