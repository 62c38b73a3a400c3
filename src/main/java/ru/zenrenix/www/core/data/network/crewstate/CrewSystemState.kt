package ru.zenrenix.www.core.data.network.crewstate

/**
 * What the server allows a crew in a state to do.
 */
enum class CrewSystemState {
    SYSTEM_STATE_WAITING,
    SYSTEM_STATE_NOT_AVAIL,
    SYSTEM_STATE_ON_ORDER,
    SYSTEM_STATE_ON_BREAK
}
