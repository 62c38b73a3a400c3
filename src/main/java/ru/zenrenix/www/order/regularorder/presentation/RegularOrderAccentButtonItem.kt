/*
 * Groups into one immutable value the order and crew state read together; only the order category,
 * crew state and current-order flag must be given.
 */
package ru.zenrenix.www.order.regularorder.presentation

import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.order.core.domain.OrderCategory

/**
 * Every other field defaults to null, false or zero, and the generated equals, hashCode and copy
 * take all fields into account.
 */
data class RegularOrderAccentButtonItem(
    val orderCategory: OrderCategory,
    val crewState: CrewState,
    val isCurrentOrderExist: Boolean,
    val orderStatus: OrderStatus? = null,
    val isPreOrder: Boolean = false,
    val isConfirmed: Boolean = false,
    val isCanGetOrder: Boolean = false,
    val isInQueueEnabled: Boolean = false,
    val isConfirmMyPreEnabled: Boolean = false,
    val isMoveToAddressEnabled: Boolean = false,
    val isAtPlaceEnabled: Boolean = false,
    val timeToStartAddress: Int = 0,
    val isUsedDelayedAccept: Boolean = false,
    val driverSentOrderAcceptRequest: Boolean = false
)
