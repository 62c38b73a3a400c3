/*
 * Gives a route role to a remote entry within an order, unpassed by default.
 */
package ru.zenrenix.www.core.domain.map

data class WayPoint(val remoteId: Int, val orderId: Int, val type: RoutePointType, val passed: Boolean = false)
