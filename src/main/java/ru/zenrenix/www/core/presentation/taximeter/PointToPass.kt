/*
 * Immutable value that pairs an order id with one of its stops and a radius-check flag.
 */
package ru.zenrenix.www.core.presentation.taximeter

data class PointToPass(
    val orderId: Int,
    val pointId: Int = 0,
    val stopIndex: Int,
    val needCheckInRadiusWithDelay: Boolean
)
