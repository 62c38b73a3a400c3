/*
 * Carries one account's id, name, sum, main flag and currency between Android components as a
 * Parcelable.
 */
package ru.zenrenix.www.core.presentation.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AccountParcelable(
    val id: Long,
    val name: String,
    val sum: Float,
    val isMain: Boolean,
    val currency: String
) : Parcelable
