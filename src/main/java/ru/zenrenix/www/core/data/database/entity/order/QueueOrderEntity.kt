package ru.zenrenix.www.core.data.database.entity.order

import java.time.LocalDateTime

/**
 * Same fields and defaults as PriorOrderEntity, with id and userId defaulting to 0.
 */
data class QueueOrderEntity(
    val id: Long = 0,
    val userId: Long = 0,
    val remoteId: Int,
    val lastConnectToClientDate: LocalDateTime = LocalDateTime.MIN,
    val isOrderPart: Boolean
)
