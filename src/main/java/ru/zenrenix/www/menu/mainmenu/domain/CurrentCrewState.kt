package ru.zenrenix.www.menu.mainmenu.domain

/**
 * The crew's states as the server lists them, the one the server says the crew is in (0 before
 * it has said), and the one asked for and not yet confirmed (0 when none is pending).
 */
data class CurrentCrewState(
    val list: List<CrewState> = emptyList(),
    val remoteCurrentStateId: Int = 0,
    val requestStateId: Int = 0
)
