package ru.zenrenix.www.order.core.domain.orderinfomenu

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OrderInfoMenuDomainModule {

    @Binds
    fun bindOrderInfoMenuInteractor(model: OrderInfoMenuModel): OrderInfoMenuInteractor
}
