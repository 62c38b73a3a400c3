/*
 * Hilt module in the fragment component that hands PaymentMethodModel to whatever injects
 * PaymentMethodInteractor, such as the presenter.
 */
package ru.zenrenix.www.account.paymentmethod.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PaymentMethodDomainModule {

    @Binds
    fun bindPaymentMethodInteractor(model: PaymentMethodModel): PaymentMethodInteractor
}
