/*
 * Render state for route distance and time, with separate enable flags for the finish address,
 * distance and time.
 */
package ru.zenrenix.www.order.core.presentation.render

data class OrderDistanceWayItem(
    val isUsedMiles: Boolean = false,
    val isFinishAddressEnabled: Boolean = false,
    val isDistanceWayEnabled: Boolean = false,
    val isDistanceWayTimeEnabled: Boolean = false,
    val distanceWay: Float = 0f,
    val distanceWayTime: Int = 0,
)
