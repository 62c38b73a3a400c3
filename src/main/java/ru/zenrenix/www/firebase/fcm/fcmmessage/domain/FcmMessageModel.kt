/*
 * Implements FcmMessageInteractor by BaseModel alone, starting from an empty FcmMessageState with
 * the injected schedulers.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class FcmMessageModel @Inject constructor(
    schedulers: RxSchedulers
) : BaseModel<FcmMessageState>(FcmMessageState(), schedulers), FcmMessageInteractor
