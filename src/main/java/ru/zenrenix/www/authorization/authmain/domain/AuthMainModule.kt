/*
 * Internal Hilt binding that supplies AuthMainModel wherever the activity asks for
 * AuthMainInteractor.
 */
package ru.zenrenix.www.authorization.authmain.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
internal interface AuthMainModule {

    @Binds
    fun bindAuthMainInteractor(authMainModel: AuthMainModel): AuthMainInteractor
}
