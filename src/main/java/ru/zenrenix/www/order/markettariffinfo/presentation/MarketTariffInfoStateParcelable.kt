package ru.zenrenix.www.order.markettariffinfo.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The terms are read again after recreation, so nothing is kept. */
@Parcelize
class MarketTariffInfoStateParcelable : Parcelable
