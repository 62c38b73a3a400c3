/*
 * The location page's only command receives finishOnBoarding from the state. The latest call is
 * kept and replayed to a re-attached view.
 */
package ru.zenrenix.www.onboard.permissionlocation.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationState

@StateStrategyType(AddToEndSingleStrategy::class)
interface PermissionLocationView : BaseView<PermissionLocationState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
