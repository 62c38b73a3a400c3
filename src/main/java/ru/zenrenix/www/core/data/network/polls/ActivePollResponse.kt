package ru.zenrenix.www.core.data.network.polls

/**
 * id 0 means no poll to show.
 */
data class ActivePollResponse(
    val id: Int = 0,
    val pollId: Int = 0
)
