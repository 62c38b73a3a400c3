/*
 * Binds RegularOrderRepositoryImpl as the RegularOrderRepository used by the regular order domain
 * code in each fragment component.
 */
package ru.zenrenix.www.order.regularorder.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.regularorder.domain.RegularOrderRepository

@Module
@InstallIn(FragmentComponent::class)
interface RegularOrderDataModule {

    @Binds
    fun bindRegularOrderRepository(repository: RegularOrderRepositoryImpl): RegularOrderRepository
}
