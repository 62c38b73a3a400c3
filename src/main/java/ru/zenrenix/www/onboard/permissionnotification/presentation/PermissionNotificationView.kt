package ru.zenrenix.www.onboard.permissionnotification.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionnotification.domain.PermissionNotificationState

interface PermissionNotificationView : BaseView<PermissionNotificationState> {

    fun renderButtons(isButtonNextVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestPermission()
}
