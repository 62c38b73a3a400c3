/*
 * Immutable state combining the poll, its answer, variant detail and a force-close flag; a
 * no-argument instance uses default-constructed parts and false.
 */
package ru.zenrenix.www.activepoll.domain

data class ActivePollState(
    /**
     * Данные об опросе
     */
    val activePoll: ActivePoll = ActivePoll(),

    /**
     * Данные об ответе на опрос
     */
    val answer: PollAnswer = PollAnswer(),

    /**
     * Данные варианта ответа
     */
    val pollDetail: ActivePollDetail = ActivePollDetail(),

    /**
     * Флаг закрытия опроса
     */
    val forceClosePoll: Boolean = false
)
