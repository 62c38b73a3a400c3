package ru.zenrenix.www.mainactivity.domain

/**
 * The crew's current state: its id and the name the driver sees.
 */
data class MainActivityCrewState(
    val id: Int,
    val alias: String
)
