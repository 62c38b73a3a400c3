package ru.zenrenix.www.ordershistory.ordershistorylist.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The history is asked from the server again, so the screen keeps nothing. */
@Parcelize
object OrdersHistoryListParcelableState : Parcelable
