package ru.zenrenix.www.cashbox.cashboxchange.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The cashbox's balance is asked of the server again on recreation, so nothing is kept.
 */
@Parcelize
class CashboxChangeParcelableState : Parcelable
