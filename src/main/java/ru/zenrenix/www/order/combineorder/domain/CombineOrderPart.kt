/*
 * Holds one part of a combined order as an immutable value. It carries the part's status and when
 * that status was set, client and customer details, the start, stop and finish addresses with
 * their ids, the route points, timing values and payment flags.
 */
package ru.zenrenix.www.order.combineorder.domain

import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * As a data class, two parts with equal fields compare equal, and a changed part is built with
 * copy. Fields with defaults may be left out when a part is created.
 */
data class CombineOrderPart(
    val remoteId: Int,
    val index: Int = 0,
    val status: OrderStatus,
    val statusDate: LocalDateTime,
    val clientName: String,
    val customerName: String,
    val clientGroupId: Int,
    val startAddress: String,
    val stopAddress: List<String>,
    val finishAddress: String,
    val route: List<RoutePoint>,
    val customerPhone: String,
    val startAddressId: Int = 0,
    val finishAddressId: Int = 0,
    val stopIds: List<Int> = emptyList(),
    val startWaitingDate: LocalDateTime,
    val startAddressDate: LocalDateTime,
    val getTime: Optional<Long> = Optional.empty(),
    val waitTime: Optional<Long> = Optional.empty(),
    val isPayWaiting: Boolean = false,
    val isPrior: Boolean = false,
    val startAddressDateForPreOrder: LocalDateTime,
    val driverStartAddressDate: LocalDateTime,
    val useSeparateAccount: Boolean = false,
    val displayClientName: String = "",
    val sum: Float = 0f,
)
