package ru.zenrenix.www.order.auction.auctionwaiting.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The wait is read again from the server after recreation, so nothing is kept. */
@Parcelize
class AuctionWaitingStateParcelable : Parcelable
