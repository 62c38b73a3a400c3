/*
 * Domain record of one account operation, whose date the repository mapper has already shifted and
 * given order access flags.
 */
package ru.zenrenix.www.account.operations.domain

import java.time.LocalDateTime

data class Operation(
    val id: Long,
    val date: LocalDateTime,
    val type: OperationType,
    val name: String,
    val sum: Double,
    val isCash: Boolean,
    val orderId: Long,
    val isAccessToOrderIdEnabled: Boolean,
    val isAccessToOrderInformationEnabled: Boolean,
    val comment: String
)
