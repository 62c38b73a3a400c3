/*
 * Binds BorderOrderRepositoryImpl as the street trip repository in the fragment component.
 */
package ru.zenrenix.www.order.borderorder.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.borderorder.domain.BorderOrderRepository

@Module
@InstallIn(FragmentComponent::class)
interface BorderOrderDataModule {

    /**
     * The binding is unscoped, so each injection gets a new Impl.
     */
    @Binds
    fun bindBorderOrderRepository(repository: BorderOrderRepositoryImpl): BorderOrderRepository
}
