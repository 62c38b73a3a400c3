package ru.zenrenix.www.account.addbankcard.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The form is filled in again on recreation, so nothing is kept.
 */
@Parcelize
class AddBankCardParcelableState : Parcelable
