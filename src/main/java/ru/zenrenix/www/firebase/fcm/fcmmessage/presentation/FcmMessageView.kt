/*
 * The push message screen's view, with only the commands of BaseView over FcmMessageState.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.presentation

import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.firebase.fcm.fcmmessage.domain.FcmMessageState

interface FcmMessageView : BaseView<FcmMessageState>
