/*
 * Immutable value that bundles an order's index, view action, ids, optional back-key listener and
 * auction flag, each with a default.
 */
package ru.zenrenix.www

import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.ui.fragments.CommonFragment

data class OrderDataByIndex(
    val index: Int = 0,
    val view: Enums.OrderViewActEnum = Enums.OrderViewActEnum.None,
    val orderId: Int = 0,
    val parkId: Int = 0,
    val listener: CommonFragment.BackKeyListener? = null,
    val isAuctionBeforeAssigned: Boolean = false
)
