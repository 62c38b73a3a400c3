/*
 * Within a fragment's Hilt component, supplies WithdrawalRepositoryImpl wherever a
 * WithdrawalRepository is injected.
 */
package ru.zenrenix.www.account.withdrawal.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface WithdrawalDataModule {

    @Binds
    fun bindWithdrawalRepository(impl: WithdrawalRepositoryImpl): WithdrawalRepository
}
