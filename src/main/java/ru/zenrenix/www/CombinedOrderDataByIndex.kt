package ru.zenrenix.www

import ru.zenrenix.www.misc.Enums

/**
 * A part of the current combined order to show.
 */
data class CombinedOrderDataByIndex(
    val orderId: Int = 0,
    val order: OrderListItem? = null,
    val view: Enums.OrderViewActEnum = Enums.OrderViewActEnum.None
)
