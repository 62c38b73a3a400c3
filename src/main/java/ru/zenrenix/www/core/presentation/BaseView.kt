package ru.zenrenix.www.core.presentation

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * A screen that receives every new state of its presenter, so it can save the state with itself.
 */
interface BaseView<S> : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setState(state: S)
}
