/*
 * Network model of a sellable priority option; every numeric field defaults to zero.
 */
package ru.zenrenix.www.core.data.network.driverpriority

data class SellPriorityResponse(
    val id: Int = 0,
    val name: String = "",
    val duration: Int = 0,
    val value: Int = 0,
    val cost: Float = 0f,
)
