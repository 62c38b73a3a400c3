package ru.zenrenix.www.core.data.database.entity.order

import java.time.LocalDateTime

/**
 * Without a date, lastConnectToClientDate is LocalDateTime.MIN, which sorts before any real
 * timestamp.
 */
data class PriorOrderEntity(
    val id: Long = 0,
    val userId: Long = 0,
    val remoteId: Int,
    val lastConnectToClientDate: LocalDateTime = LocalDateTime.MIN,
    val isOrderPart: Boolean
)
