package ru.zenrenix.www.ordershistory.orderhistorychat.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The chat is asked for again when the screen comes back, so the screen keeps nothing. */
@Parcelize
object OrdersHistoryChatParcelableState : Parcelable
