package ru.zenrenix.www.order.core.presentation.orderinfomenu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The order and its menu come again through the fragment result on recreation, so nothing is kept.
 */
@Parcelize
class OrderInfoMenuParcelableState : Parcelable
