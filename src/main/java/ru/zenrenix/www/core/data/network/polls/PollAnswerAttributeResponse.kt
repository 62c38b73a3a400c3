/*
 * Incoming poll answer attribute, with the same ids, typed value slots and defaults as the request
 * form.
 */
package ru.zenrenix.www.core.data.network.polls

data class PollAnswerAttributeResponse(
        val remoteId: Int = 0,
        val pollTypeId: Int = 0,
        val boolValue: Boolean = false,
        val floatValue: Float = 0f,
        val stringValue: String = "",
        val doubleValue: Double = 0.0
)
