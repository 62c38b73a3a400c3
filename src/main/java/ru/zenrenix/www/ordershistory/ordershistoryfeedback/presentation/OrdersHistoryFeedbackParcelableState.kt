package ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The rating and comment stay in the views themselves, so the screen keeps nothing else. */
@Parcelize
object OrdersHistoryFeedbackParcelableState : Parcelable
