/*
 * Binds OrderRepositoryImpl as OrderRepository in the singleton component, so any graph in the app
 * can inject it; the binding itself adds no scope.
 */
package ru.zenrenix.www.order

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.data.OrderRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface OrderModule {

    @Binds
    fun bindOrderRepository(repository: OrderRepositoryImpl): OrderRepository
}
