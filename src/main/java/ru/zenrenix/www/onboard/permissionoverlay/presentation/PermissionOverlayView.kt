package ru.zenrenix.www.onboard.permissionoverlay.presentation

import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionoverlay.domain.PermissionOverlayState

interface PermissionOverlayView : BaseView<PermissionOverlayState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
