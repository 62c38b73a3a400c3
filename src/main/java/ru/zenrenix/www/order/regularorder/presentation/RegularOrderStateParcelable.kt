package ru.zenrenix.www.order.regularorder.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The order is read again from the server or the database after recreation, so nothing is kept. */
@Parcelize
class RegularOrderStateParcelable : Parcelable
