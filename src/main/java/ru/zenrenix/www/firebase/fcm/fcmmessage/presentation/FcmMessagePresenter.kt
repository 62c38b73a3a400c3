/*
 * The push message screen's presenter, which adds nothing to BasePresenter beyond fixing its
 * state, view and interactor types and taking the interactor by injection.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.presentation

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.firebase.fcm.fcmmessage.domain.FcmMessageInteractor
import ru.zenrenix.www.firebase.fcm.fcmmessage.domain.FcmMessageState

class FcmMessagePresenter @Inject constructor(interactor: FcmMessageInteractor) :
    BasePresenter<FcmMessageState, FcmMessageView, FcmMessageInteractor>(interactor)
