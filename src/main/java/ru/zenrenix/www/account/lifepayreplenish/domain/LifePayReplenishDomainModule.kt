package ru.zenrenix.www.account.lifepayreplenish.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface LifePayReplenishDomainModule {

    @Binds
    fun bindLifePayReplenishInteractor(model: LifePayReplenishModel): LifePayReplenishInteractor
}
