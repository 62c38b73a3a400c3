package ru.zenrenix.www.order.core.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository

/**
 * The order actions sent to the server and the crew group's order rules, shared by every order
 * screen.
 */
@Module
@InstallIn(SingletonComponent::class)
interface OrderCoreDataModule {

    @Binds
    fun bindOrderNetworkSource(source: OrderNetworkSourceImpl): OrderNetworkSource

    @Binds
    fun bindOrderSettingsRepository(repository: OrderSettingsRepositoryImpl): OrderSettingsRepository
}
