/*
 * Hilt binds MainCashboxRepositoryImpl as MainCashboxRepository in the fragment component, so
 * MainCashboxModel receives it through its constructor.
 */
package ru.zenrenix.www.cashbox.maincashbox.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface MainCashboxDataModule {

    @Binds
    fun bindMainCashboxRepository(repository: MainCashboxRepositoryImpl): MainCashboxRepository
}
