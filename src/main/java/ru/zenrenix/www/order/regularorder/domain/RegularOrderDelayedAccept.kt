/*
 * Holds when a first request was accepted and whether the driver sent an accept request.
 */
package ru.zenrenix.www.order.regularorder.domain

import java.time.LocalDateTime

data class RegularOrderDelayedAccept(
    val firstRequestAcceptedTime: LocalDateTime,
    val driverSentOrderAcceptRequest: Boolean
)
