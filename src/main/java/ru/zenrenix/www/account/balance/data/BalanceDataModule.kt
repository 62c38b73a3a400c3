/*
 * Binds BalanceRepositoryImpl as BalanceRepository within the fragment component.
 */
package ru.zenrenix.www.account.balance.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface BalanceDataModule {

    @Binds
    fun bindBalanceRepository(repository: BalanceRepositoryImpl): BalanceRepository
}
