package ru.zenrenix.www.order.orderlist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The order list keeps nothing across recreation: its orders come again from the server.
 */
@Parcelize
class OrderListParcelableState : Parcelable
