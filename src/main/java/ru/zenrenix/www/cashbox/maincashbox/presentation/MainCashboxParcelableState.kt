package ru.zenrenix.www.cashbox.maincashbox.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The cashbox's state is asked of the server again on recreation, so nothing is kept.
 */
@Parcelize
class MainCashboxParcelableState : Parcelable
