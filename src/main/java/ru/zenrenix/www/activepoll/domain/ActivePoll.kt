package ru.zenrenix.www.activepoll.domain

/**
 * The poll the server offers the driver: id 0 means none.
 */
data class ActivePoll(
    val id: Int = 0,
    val pollId: Int = 0
)
