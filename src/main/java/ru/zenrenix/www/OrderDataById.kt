package ru.zenrenix.www

import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.ui.fragments.CommonFragment

/**
 * An order to show by its id; the order itself is handed along when the caller has it.
 */
data class OrderDataById(
    val orderId: Int = 0,
    val order: OrderListItem? = null,
    val view: Enums.OrderViewActEnum = Enums.OrderViewActEnum.None,
    val listener: CommonFragment.BackKeyListener? = null
)
