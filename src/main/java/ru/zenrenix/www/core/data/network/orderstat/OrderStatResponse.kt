/*
 * Holds the daily statistics items for the period from startDate to finishDate.
 */
package ru.zenrenix.www.core.data.network.orderstat

import java.time.LocalDate

data class OrderStatResponse(
    val startDate: LocalDate,
    val finishDate: LocalDate,
    val orderStatList: List<OrderStatItemResponse>
)
