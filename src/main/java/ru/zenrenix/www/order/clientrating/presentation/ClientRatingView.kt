/*
 * The Done button's state is replayed to a new view, while closing runs once.
 */
package ru.zenrenix.www.order.clientrating.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.clientrating.domain.ClientRatingState

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientRatingView : BaseView<ClientRatingState> {

    /**
     * AddToEndSingleStrategy keeps only the latest enabled flag.
     */
    fun renderButtonDone(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult()
}
