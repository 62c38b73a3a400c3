/*
 * Dagger module for the regular-order domain. It declares two qualifiers that tell the injected
 * order id and category apart from other values of the same type, and it binds the interactor
 * interface to its implementation.
 */
package ru.zenrenix.www.order.regularorder.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface RegularOrderDomainModule {

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RegularOrderId

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RegularOrderCategory

    /**
     * Anyone who asks for RegularOrderInteractor gets the injected RegularOrderModel; this method
     * builds no instance itself.
     */
    @Binds
    fun bindRegularOrderInteractor(model: RegularOrderModel): RegularOrderInteractor
}
