/*
 * Hilt binds OrderStatModel as the OrderStatInteractor for injections in fragment components.
 */
package ru.zenrenix.www.menu.orderstat.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OrderStatDomainModule {

    @Binds
    fun bindOrderStatInteractor(model: OrderStatModel): OrderStatInteractor
}
