package ru.zenrenix.www.onboard.permissionwrite.presentation

import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.permissionwrite.domain.PermissionWriteState

interface PermissionWriteView : BaseView<PermissionWriteState> {

    fun renderButtons(isButtonNextVisible: Boolean)
}
