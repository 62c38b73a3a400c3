/*
 * Binds OnBoardingRepositoryImpl as the OnBoardingRepository for fragment-level injection, where
 * the welcome page's model receives it.
 */
package ru.zenrenix.www.onboard.onboarding.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OnBoardingRepositoryModule {

    @Binds
    fun bindOnBoardingRepository(onBoardingRepositoryImpl: OnBoardingRepositoryImpl): OnBoardingRepository
}
