package ru.zenrenix.www.onboard.permissionlocation.presentation

import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionlocation.domain.PermissionLocationState

interface PermissionLocationView : BaseView<PermissionLocationState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
