/*
 * Hilt module in the activity component that supplies FcmMessageModel wherever
 * FcmMessageInteractor is injected, as in FcmMessagePresenter.
 */
package ru.zenrenix.www.firebase.fcm.fcmmessage.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface FcmMessageModule {

    @Binds
    fun bindFcmMessageInteractor(fcmMessageModel: FcmMessageModel): FcmMessageInteractor
}
