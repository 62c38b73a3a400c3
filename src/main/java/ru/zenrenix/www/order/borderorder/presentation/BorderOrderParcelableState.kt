package ru.zenrenix.www.order.borderorder.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The street trip screen keeps nothing across recreation: its flags come again from the server.
 */
@Parcelize
class BorderOrderParcelableState : Parcelable
