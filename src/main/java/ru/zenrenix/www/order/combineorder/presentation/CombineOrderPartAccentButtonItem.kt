/*
 * Immutable state for one order part's button: whether it is enabled, the part id, status and
 * number, and a move-to-address flag.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * orderPartStatus defaults to null, so consumers must handle a missing status.
 */
data class CombineOrderPartAccentButtonItem(val isEnabled: Boolean = false,
                                            val orderPartId: Int = 0,
                                            val orderPartStatus: OrderStatus? = null,
                                            val orderPartNumber: Int = 0,
                                            val isMoveToAddressEnabled: Boolean = false)
