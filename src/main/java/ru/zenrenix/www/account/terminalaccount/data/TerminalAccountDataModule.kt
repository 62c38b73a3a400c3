/*
 * Within a fragment's Hilt component, supplies TerminalAccountRepositoryImpl wherever a
 * TerminalAccountRepository is injected.
 */
package ru.zenrenix.www.account.terminalaccount.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface TerminalAccountDataModule {

    @Binds
    fun bindTerminalAccountRepository(impl: TerminalAccountRepositoryImpl): TerminalAccountRepository
}
