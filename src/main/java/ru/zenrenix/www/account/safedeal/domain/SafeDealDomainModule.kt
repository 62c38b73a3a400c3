/*
 * Lets fragments injected through Hilt receive SafeDealModel wherever a SafeDealInteractor is
 * asked for.
 */
package ru.zenrenix.www.account.safedeal.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface SafeDealDomainModule {

    @Binds
    fun bindSafeDealInteractor(model: SafeDealModel): SafeDealInteractor
}
