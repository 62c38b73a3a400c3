/*
 * Binds PaymentQrCodeNetworkSourceImpl wherever a fragment component needs a
 * PaymentQrCodeNetworkSource; the binding is unscoped.
 */
package ru.zenrenix.www.paymentqr.data.network

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PaymentQrCodeNetworkModule {

    @Binds
    fun bindPaymentQrCodeNetworkSource(source: PaymentQrCodeNetworkSourceImpl): PaymentQrCodeNetworkSource
}
