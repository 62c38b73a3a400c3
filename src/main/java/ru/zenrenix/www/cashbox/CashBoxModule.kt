package ru.zenrenix.www.cashbox

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.www.cashbox.data.CashBoxRepositoryImpl
import ru.zenrenix.www.core.domain.repository.CashBoxRepository

@Module
@InstallIn(SingletonComponent::class)
interface CashBoxModule {

    /**
     * One cashbox for the whole app: the menu, the bill and the cashbox screens see the same state.
     */
    @Binds
    @Singleton
    fun bindCashBoxRepository(impl: CashBoxRepositoryImpl): CashBoxRepository
}
