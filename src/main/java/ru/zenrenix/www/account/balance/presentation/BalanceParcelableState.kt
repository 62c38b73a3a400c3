package ru.zenrenix.www.account.balance.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The balance is asked for again on recreation, so nothing is kept.
 */
@Parcelize
class BalanceParcelableState : Parcelable
