/*
 * Outgoing poll answer attribute: remote and poll type ids plus typed value slots, all defaulted.
 */
package ru.zenrenix.www.core.data.network.polls

data class PollAnswerAttributeRequest(
    val remoteId: Int = 0,
    val pollTypeId: Int = 0,
    val boolValue: Boolean = false,
    val floatValue: Float = 0f,
    val stringValue: String = "",
    val doubleValue: Double = 0.0
)
