/*
 * The push message screen's interactor over FcmMessageState, adding nothing to Interactor.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.domain

import ru.zenrenix.www.core.domain.Interactor

interface FcmMessageInteractor : Interactor<FcmMessageState>
