/*
 * Makes Hilt supply OrderHistoryRepositoryImpl for OrderHistoryRepository as a binding in the
 * application-wide component.
 */
package ru.zenrenix.www.ordershistory

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.core.domain.repository.OrderHistoryRepository

@Module
@InstallIn(SingletonComponent::class)
interface OrderHistoryModule {

    @Binds
    fun bindOrderHistoryRepository(repository: OrderHistoryRepositoryImpl): OrderHistoryRepository
}
