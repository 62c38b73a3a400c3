/*
 * Groups four render items of a combined order's info block into one value: start address and
 * date, distance, tariff and payment.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem

/**
 * All four items must be given, since none has a default.
 */
data class CombineOrderStartAddressDateDistanceTariffPaymentItem(
    val startAddressDateItem: OrderStartAddressDateItem,
    val distanceItem: OrderDistanceItem,
    val tariffItem: OrderTariffItem,
    val paymentItem: OrderPaymentItem
)
