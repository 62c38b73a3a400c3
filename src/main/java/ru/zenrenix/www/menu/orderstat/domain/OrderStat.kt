package ru.zenrenix.www.menu.orderstat.domain

import java.time.LocalDate
import java.util.Optional

/**
 * The driver's figures for a period; the remote dates are the period the server counted, empty
 * while a request is on its way.
 */
data class OrderStat(
    val remoteStartDate: Optional<LocalDate> = Optional.empty(),
    val remoteFinishDate: Optional<LocalDate> = Optional.empty(),
    val ordersCount: Int = 0,
    val ordersSum: Float = 0f,
    val ordersProfit: Float = 0f,
    val ordersChange: Float = 0f,
    val partnerOrdersTax: Float = 0f,
    val ordersTotalDistance: Float = 0f,
    val ordersTotalTime: String = "",
    val driverRefusalsCount: Int = 0,
    val otherOperationsSum: Float = 0f,
    val tipsSum: Float = 0f,
    val average: Float = 0f,
)
