/*
 * Lets Hilt supply ReferralSystemModel wherever a fragment component asks for
 * ReferralSystemInteractor, as the presenter does.
 */
package ru.zenrenix.www.referralsystem.screen.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface ReferralSystemDomainModule {

    @Binds
    fun bindReferralSystemInteractor(model: ReferralSystemModel): ReferralSystemInteractor
}
