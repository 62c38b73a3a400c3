package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The edited collection comes again from the screen's arguments on recreation, so nothing is kept.
 */
@Parcelize
class OrderFiltersDistrsEditParcelableState : Parcelable
