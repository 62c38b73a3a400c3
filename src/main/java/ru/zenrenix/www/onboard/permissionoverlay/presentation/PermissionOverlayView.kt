/*
 * View of the overlay page; AddToEndSingleStrategy keeps the last renderButtons call, so a
 * reattached view gets the current buttons again.
 */
package ru.zenrenix.www.onboard.permissionoverlay.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayState

@StateStrategyType(AddToEndSingleStrategy::class)
interface PermissionOverlayView : BaseView<PermissionOverlayState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
