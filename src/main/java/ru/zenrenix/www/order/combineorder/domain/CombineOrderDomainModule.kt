/*
 * Binds CombineOrderModel as the combined order interactor in the ViewModel component.
 */
package ru.zenrenix.www.order.combineorder.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
interface CombineOrderDomainModule {

    @Binds
    fun bindCombineOrderInteractor(model: CombineOrderModel): CombineOrderInteractor
}
