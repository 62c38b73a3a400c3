package ru.zenrenix.www.order.core.presentation.orderlist.render

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/** The card's background follows the list it is in and whether the order can be taken. */
data class OrderListCardBackgroundItem(
    val orderCategory: OrderListCategory?,
    val isCanGetOrder: Boolean
)

/** The strip above a card; the view holder fills in its text, colour and icon. */
data class OrderListTopPanelItem(
    val isVisible: Boolean,
    val text: String = "",
    @ColorRes val colorResId: Int = 0,
    @DrawableRes val imageResId: Int = 0
)

/** Seconds since the delayed accept request was sent, shown while it waits. */
data class OrderListDelayedAcceptTimerItem(
    val isVisible: Boolean,
    val requestAcceptedSeconds: Long
)

data class OrderListProgressItem(
    val isVisible: Boolean
)
