/*
 * Hilt module in the fragment component that serves SafeDealRepositoryImpl for every
 * SafeDealRepository injection there.
 */
package ru.zenrenix.www.account.safedeal.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.account.safedeal.domain.SafeDealRepository

@Module
@InstallIn(FragmentComponent::class)
interface SafeDealDataModule {

    @Binds
    fun bindSafeDealRepository(impl: SafeDealRepositoryImpl): SafeDealRepository
}
