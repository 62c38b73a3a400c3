package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The lists are read again from the database on recreation, so nothing is kept.
 */
@Parcelize
class OrderFiltersDistrsParcelableState : Parcelable
