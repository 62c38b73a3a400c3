package ru.zenrenix.www.paymentqr.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PaymentQrCodeModule {

    @Binds
    fun bindPaymentQrCodeInteractor(model: PaymentQrCodeModel): PaymentQrCodeInteractor
}
