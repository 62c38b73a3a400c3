package ru.zenrenix.www.ordershistory.ordershistorymap.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The route is the detail screen's order, read again, so the screen keeps nothing. */
@Parcelize
object OrdersHistoryMapParcelableState : Parcelable
