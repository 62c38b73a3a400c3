/*
 * Render state for distance and time to the start address, hidden by default.
 */
package ru.zenrenix.www.order.core.presentation.render

data class OrderDistanceItem(
    val isVisible: Boolean = false,
    val isUsedMiles: Boolean = false,
    val distanceToStartAddress: Float = -1f,
    val timeToStartAddress: Int = 0,
)
