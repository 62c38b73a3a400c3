package ru.zenrenix.www.ui.fragments

import ru.zenrenix.www.core.presentation.bill.BillItems

/**
 * Whether bill items belong to the bill screen of this order part; the main order's screen
 * (part 0) takes the order's own items.
 */
internal fun BillItems.isBillFragmentResult(orderPartId: Int): Boolean =
    orderPartId == 0 || orderId == orderPartId
