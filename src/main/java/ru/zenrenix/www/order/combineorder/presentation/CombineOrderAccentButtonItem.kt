/*
 * Immutable bundle of order category, crew state, order status and flag values. It has no
 * behaviour beyond the equality and copying that a data class provides.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.order.core.domain.OrderCategory

/**
 * Only orderCategory, crewState and isCurrentOrderExist lack defaults, so every construction must
 * supply them. orderStatus may stay null. copy() can change single flags while keeping the rest,
 * and equality compares all fourteen properties.
 */
data class CombineOrderAccentButtonItem(val orderCategory: OrderCategory,
                                        val crewState: CrewState,
                                        val orderStatus: OrderStatus? = null,
                                        val isPreOrder: Boolean = false,
                                        val isConfirmed: Boolean = false,
                                        val isCanGetOrder: Boolean = false,
                                        val isInQueueEnabled: Boolean = false,
                                        val isConfirmMyPreEnabled: Boolean = false,
                                        val isCurrentOrderExist: Boolean,
                                        val timeToStartAddress: Int = 0,
                                        val isMoveToAddressEnabled: Boolean = false,
                                        val partsCount: Int = 0,
                                        val isUsedDelayedAccept: Boolean = false,
                                        val driverSentOrderAcceptRequest: Boolean = false
)
