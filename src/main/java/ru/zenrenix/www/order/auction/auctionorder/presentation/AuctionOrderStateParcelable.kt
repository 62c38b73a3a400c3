package ru.zenrenix.www.order.auction.auctionorder.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The order and its costs are read again from the server after recreation, so nothing is kept. */
@Parcelize
class AuctionOrderStateParcelable : Parcelable
