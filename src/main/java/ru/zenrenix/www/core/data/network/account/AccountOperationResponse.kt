/*
 * One account operation: its date, type, name, sum, cash flag, linked order and comment.
 */
package ru.zenrenix.www.core.data.network.account

import java.time.LocalDateTime

data class AccountOperationResponse(
    val id: Int,
    val date: LocalDateTime,
    val type: AccountOperationTypeResponse,
    val name: String,
    val sum: Float,
    val isCash: Boolean,
    val orderId: Int,
    val comment: String
)
