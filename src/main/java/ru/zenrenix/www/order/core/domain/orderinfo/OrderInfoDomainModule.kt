/*
 * Binds OrderInfoModel as OrderInfoInteractor in each fragment's component.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/**
 * Internal, so only this module's code sees the binding.
 */
@Module
@InstallIn(FragmentComponent::class)
internal interface OrderInfoDomainModule {

    @Binds
    fun bindOrderInfoInteractor(model: OrderInfoModel): OrderInfoInteractor
}
