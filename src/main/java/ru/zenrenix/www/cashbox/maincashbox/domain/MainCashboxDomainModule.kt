/*
 * Hilt binds MainCashboxModel as MainCashboxInteractor in the fragment component, and that is what
 * the presenter's constructor receives.
 */
package ru.zenrenix.www.cashbox.maincashbox.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface MainCashboxDomainModule {

    @Binds
    fun bindMainCashboxInteractor(model: MainCashboxModel): MainCashboxInteractor
}
