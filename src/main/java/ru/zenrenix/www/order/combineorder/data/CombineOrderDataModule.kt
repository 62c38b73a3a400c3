/*
 * Binds CombineOrderRepositoryImpl in the ViewModel component, for the combined order's view
 * model.
 */
package ru.zenrenix.www.order.combineorder.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import ru.zenrenix.www.order.combineorder.domain.CombineOrderRepository

@Module
@InstallIn(ViewModelComponent::class)
interface CombineOrderDataModule {

    @Binds
    fun bindCombineOrderRepository(repository: CombineOrderRepositoryImpl): CombineOrderRepository
}
