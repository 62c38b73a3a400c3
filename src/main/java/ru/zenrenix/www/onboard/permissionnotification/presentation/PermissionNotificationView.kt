/*
 * Notification page commands. renderButtons keeps its latest call for replay, while
 * requestPermission overrides that strategy to run once, so the system dialog is not shown again
 * when a view re-attaches.
 */
package ru.zenrenix.www.onboard.permissionnotification.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationState

@StateStrategyType(AddToEndSingleStrategy::class)
interface PermissionNotificationView : BaseView<PermissionNotificationState> {

    fun renderButtons(isButtonNextVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestPermission()
}
