package ru.zenrenix.www.order.core.presentation.render

import java.time.LocalDateTime

/**
 * The order's start time; LocalDateTime.MIN means none. zoneOffset is written in front of it.
 */
data class OrderStartAddressDateItem(
    val isVisible: Boolean = false,
    val startAddressDate: LocalDateTime = LocalDateTime.MIN,
    val zoneOffset: String = ""
)
