package ru.zenrenix.www.bill.orderbilldetail.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The bill comes again after recreation, so nothing is kept. */
@Parcelize
class OrderBillDetailParcelableState : Parcelable
