/*
 * Hilt binding, per activity, that makes AboutApplicationModel the AboutApplicationInteractor the
 * presenter receives.
 */
package ru.zenrenix.www.aboutapplication.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface AboutApplicationModule {

    @Binds
    fun bindAboutApplicationInteractor(model: AboutApplicationModel): AboutApplicationInteractor
}
