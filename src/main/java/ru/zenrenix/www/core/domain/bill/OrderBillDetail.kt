/*
 * Holds a bill's number, timestamp and its ordered list of detail rows.
 */
package ru.zenrenix.www.core.domain.bill

import java.time.LocalDateTime

data class OrderBillDetail(
    val number: Int,
    val date: LocalDateTime,
    val rows: List<OrderBillDetailRow>
)
