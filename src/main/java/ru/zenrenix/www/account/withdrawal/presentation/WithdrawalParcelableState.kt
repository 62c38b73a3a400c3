package ru.zenrenix.www.account.withdrawal.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Settings and cards are asked for again on recreation, so nothing is kept.
 */
@Parcelize
class WithdrawalParcelableState : Parcelable
