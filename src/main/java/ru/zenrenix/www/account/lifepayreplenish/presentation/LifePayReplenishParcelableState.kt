package ru.zenrenix.www.account.lifepayreplenish.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The sum is typed again after recreation, so nothing is kept.
 */
@Parcelize
class LifePayReplenishParcelableState : Parcelable
