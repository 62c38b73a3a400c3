/*
 * Immutable value holding one auction order's id, sum and acceptance flag.
 */
package ru.zenrenix.www.mainactivity.domain

data class MainActivityAuctionOrder(
    val orderId: Int,
    val orderSum: Float,
    val orderAccepted: Boolean
)
