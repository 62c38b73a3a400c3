/*
 * Binds OnBoardingModel as the OnBoardingInteractor at activity level, where the on-boarding
 * presenter and the page adapter provider ask for it.
 */
package ru.zenrenix.www.onboard.onboarding.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface OnBoardingDomainModule {

    @Binds
    fun bindOnBoardingInteractor(onBoardingModel: OnBoardingModel): OnBoardingInteractor
}
