/*
 * Moxy contract of the attribute sheet: the latest rows are replayed to a re-attached view, while
 * routeToNextStep runs once and is not replayed, so recreating the screen doesn't navigate again.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributeRouter
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface CarAttributesView : BaseView<CarAttributesState> {
    fun renderAttributes(items: List<BaseListItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: CarAttributeRouter)
}
