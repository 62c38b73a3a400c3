/*
 * Carries the route part of an order-history entry as a list row: its addresses, the
 * routeAfterClientInside coordinates and the same mode flags as the payment row.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import java.util.ArrayList

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Both lists default to null rather than empty, so readers must handle null, and each flag
 * defaults to true.
 */
data class OrdersHistoryDetailRoute(

    override val id: Long,

    override val typeId: Int,

    val systemState: Byte = 0,

    val addresses: ArrayList<OrderHistoryAddress>? = null,

    val routeAfterClientInside: ArrayList<LatLng>? = null,

    val isLegacyMode: Boolean = true,

    val isCombined: Boolean = true,

    val isCombinedPart: Boolean = true,

    val isUsual: Boolean = true

    ) : BaseListItem
