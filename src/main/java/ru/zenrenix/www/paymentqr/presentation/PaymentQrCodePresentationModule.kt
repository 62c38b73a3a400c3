package ru.zenrenix.www.paymentqr.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.paymentqr.data.PaymentQrCodeSource
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeModel

@Module
@InstallIn(FragmentComponent::class)
object PaymentQrCodePresentationModule {

    /** The model of the order whose QR code the sheet shows, the order from the sheet's arguments. */
    @Provides
    fun providePaymentQrCodeModel(fragment: Fragment, schedulers: RxSchedulers, source: PaymentQrCodeSource): PaymentQrCodeModel =
        PaymentQrCodeModel(
            schedulers,
            source,
            fragment.arguments?.getInt(PaymentQrBottomFragment.PAYMENT_QR_ARGUMENT_ORDER_ID) ?: 0
        )
}
