package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface OrdersHistoryChatModule {

    @Binds
    fun bindOrdersHistoryChatInteractor(model: OrdersHistoryChatModel): OrdersHistoryChatInteractor

    /** Keeps the injected history order id (a Long) apart from other Long bindings. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class OrdersHistoryChatItemId
}
