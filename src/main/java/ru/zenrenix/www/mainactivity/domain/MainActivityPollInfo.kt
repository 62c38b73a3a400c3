/*
 * Holds whether a poll is needed, with its id and type id.
 */
package ru.zenrenix.www.mainactivity.domain

data class MainActivityPollInfo(
    val isNeedPoll: Boolean,
    val pollId: Int,
    val pollTypeId: Int,
)
