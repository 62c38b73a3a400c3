/*
 * Hilt module installed in the fragment component, so any code there that asks for a
 * PaymentMethodRepository receives the injectable PaymentMethodRepositoryImpl.
 */
package ru.zenrenix.www.account.paymentmethod.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodRepository

@Module
@InstallIn(FragmentComponent::class)
interface PaymentMethodDataModule {

    @Binds
    fun bindPaymentMethodRepository(impl: PaymentMethodRepositoryImpl): PaymentMethodRepository
}
