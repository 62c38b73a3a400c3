/*
 * Pairs the time the first request was accepted with whether the driver sent an accept request.
 */
package ru.zenrenix.www.order.combineorder.domain

import java.time.LocalDateTime

data class CombineOrderDelayedAccept(
    val firstRequestAcceptedTime: LocalDateTime,
    val driverSentOrderAcceptRequest: Boolean
)
