package ru.zenrenix.www.account.operations.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The operations are asked for again on recreation, so nothing is kept.
 */
@Parcelize
class OperationsParcelableState : Parcelable
