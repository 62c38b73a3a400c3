/*
 * Declares what the driver attribute presenter can show. Moxy keeps the attribute rows as the
 * latest call and replays them on reattach. The route to the next sheet runs only once.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributeRouter
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface DriverAttributesView : BaseView<DriverAttributesState> {
    fun renderAttributes(items: List<BaseListItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToNextStep(router: DriverAttributeRouter)
}
