/*
 * View of the write page; AddToEndSingleStrategy keeps the last renderButtons call, so a
 * reattached view gets the current buttons again.
 */
package ru.zenrenix.www.onboard.permissionwrite.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteState

@StateStrategyType(AddToEndSingleStrategy::class)
interface PermissionWriteView : BaseView<PermissionWriteState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
