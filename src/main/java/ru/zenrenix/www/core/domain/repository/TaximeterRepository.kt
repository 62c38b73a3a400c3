/*
 * Synchronous taximeter queries: an order's current taximeter state, and the OrderStatus that a
 * taximeter order-state ordinal maps to.
 */
package ru.zenrenix.www.core.domain.repository

import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState

interface TaximeterRepository {

    fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState

    fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus
}
