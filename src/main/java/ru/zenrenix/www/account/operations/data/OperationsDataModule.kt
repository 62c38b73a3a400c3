/*
 * Lets Hilt supply OperationsRepositoryImpl wherever a fragment injects OperationsRepository, the
 * source OperationsModel reads accounts, settings and operations from.
 */
package ru.zenrenix.www.account.operations.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.account.operations.domain.OperationsRepository

@Module
@InstallIn(FragmentComponent::class)
interface OperationsDataModule {

    @Binds
    fun bindOperationsRepository(impl: OperationsRepositoryImpl): OperationsRepository
}
