package ru.zenrenix.www.paymentqr.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The code is asked for again after recreation, so nothing is kept. */
@Parcelize
class PaymentQrCodeStateParcelable : Parcelable
