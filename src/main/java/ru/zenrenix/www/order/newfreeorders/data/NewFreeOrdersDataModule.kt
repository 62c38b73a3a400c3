/*
 * Binds `NewFreeOrdersRepositoryImpl` as `NewFreeOrdersRepository` for the new-free-orders
 * fragment component.
 */
package ru.zenrenix.www.order.newfreeorders.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersRepository

@Module
@InstallIn(FragmentComponent::class)
interface NewFreeOrdersDataModule {

    @Binds
    fun bindNewFreeOrdersRepository(repository: NewFreeOrdersRepositoryImpl): NewFreeOrdersRepository
}
