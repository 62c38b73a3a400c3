/*
 * Binds PaymentQrCodeSourceImpl as the PaymentQrCodeSource in the fragment component; the binding
 * is unscoped, so each injection gets a new instance.
 */
package ru.zenrenix.www.paymentqr.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PaymentQrCodeSourceModule {

    @Binds
    fun bindPaymentQrCodeSource(source: PaymentQrCodeSourceImpl): PaymentQrCodeSource
}
