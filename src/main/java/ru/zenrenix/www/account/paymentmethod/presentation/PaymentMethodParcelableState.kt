package ru.zenrenix.www.account.paymentmethod.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The account is asked for again on recreation, so nothing is kept.
 */
@Parcelize
class PaymentMethodParcelableState : Parcelable
