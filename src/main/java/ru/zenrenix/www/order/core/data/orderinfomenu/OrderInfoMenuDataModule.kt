/*
 * Binds OrderInfoMenuRepositoryImpl as OrderInfoMenuRepository for each fragment's component.
 */
package ru.zenrenix.www.order.core.data.orderinfomenu

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuRepository

/**
 * Because the module is fragment scoped, the menu repository cannot be injected at the singleton
 * level.
 */
@Module
@InstallIn(FragmentComponent::class)
interface OrderInfoMenuDataModule {

    @Binds
    fun bindOrderInfoMenuRepository(repository: OrderInfoMenuRepositoryImpl): OrderInfoMenuRepository
}
