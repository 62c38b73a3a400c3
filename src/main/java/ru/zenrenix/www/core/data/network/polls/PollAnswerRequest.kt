package ru.zenrenix.www.core.data.network.polls

/**
 * The driver's answer to a poll: the chosen variant, a comment and the extra attributes.
 */
data class PollAnswerRequest(
    val pollId: Int = 0,
    val variantCode: Int = 0,
    val comment: String = "",
    val attributes: List<PollAnswerAttributeRequest> = emptyList()
)
