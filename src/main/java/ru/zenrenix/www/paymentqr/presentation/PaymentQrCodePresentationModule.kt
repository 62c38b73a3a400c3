package ru.zenrenix.www.paymentqr.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeModule.PaymentQrOrderId

@Module
@InstallIn(FragmentComponent::class)
object PaymentQrCodePresentationModule {

    /** The order whose QR code the sheet shows, from the sheet's arguments. */
    @Provides
    @PaymentQrOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt(PaymentQrBottomFragment.PAYMENT_QR_ARGUMENT_ORDER_ID) ?: 0
}
