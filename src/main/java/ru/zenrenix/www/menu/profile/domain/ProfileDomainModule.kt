/*
 * Hilt binds ProfileModel as the ProfileInteractor for injections in activity components.
 */
package ru.zenrenix.www.menu.profile.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ProfileDomainModule {

    @Binds
    fun bindProfileInteractor(model: ProfileModel): ProfileInteractor
}
