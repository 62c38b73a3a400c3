package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The order is asked from the server again by its id in the arguments, so the screen keeps nothing. */
@Parcelize
object OrdersHistoryDetailParcelableState : Parcelable
