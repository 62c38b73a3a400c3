package ru.zenrenix.www.order.newfreeorders.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The orders come again from the arguments and the free list after recreation, so nothing is kept. */
@Parcelize
class NewFreeOrdersStateParcelable : Parcelable
