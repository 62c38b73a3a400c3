package ru.zenrenix.www.order.core.presentation.orderinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The order to show comes again through the fragment result on recreation, so nothing is kept.
 */
@Parcelize
class OrderInfoParcelableState : Parcelable
