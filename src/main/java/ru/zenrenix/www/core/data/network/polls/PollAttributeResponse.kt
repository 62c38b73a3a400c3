/*
 * Pairs an attribute id with the id of the poll it belongs to.
 */
package ru.zenrenix.www.core.data.network.polls

data class PollAttributeResponse(
    val attributeId: Int,
    val pollId: Int
)
