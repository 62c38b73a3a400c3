/*
 * Groups into one immutable value an order's category, status flags, start date, optional
 * durations and server time settings.
 */
package ru.zenrenix.www.order.regularorder.presentation

import java.time.LocalDateTime

import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderCategory

/**
 * startAddressDate defaults to LocalDateTime.MIN, the earliest possible value, while getTime and
 * waitTime stay null when unset rather than zero.
 */
data class RegularOrderTopPanelItem(
    val orderCategory: OrderCategory,
    val orderStatus: OrderStatus? = null,
    val isPreOrder: Boolean = false,
    val isSpecialEquipmentOrder: Boolean = false,
    val startAddressDate: LocalDateTime = LocalDateTime.MIN,
    val getTime: Long? = null,
    val waitTime: Long? = null,
    val isPayWaiting: Boolean = false,
    val serverTimeOffset: Int = 0,
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings()
)
