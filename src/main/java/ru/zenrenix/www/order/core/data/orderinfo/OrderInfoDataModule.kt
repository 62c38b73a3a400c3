/*
 * Binds OrderInfoRepositoryImpl as OrderInfoRepository for each fragment's component.
 */
package ru.zenrenix.www.order.core.data.orderinfo

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoRepository

/**
 * Because the module is fragment scoped, the repository can be injected only into fragments and
 * what they create.
 */
@Module
@InstallIn(FragmentComponent::class)
interface OrderInfoDataModule {

    @Binds
    fun bindOrderInfoRepository(repository: OrderInfoRepositoryImpl): OrderInfoRepository
}
