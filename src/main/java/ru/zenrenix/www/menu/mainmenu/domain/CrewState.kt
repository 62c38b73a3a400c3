/*
 * Crew state for the menu: server id, name, system state and an optional distribution item, null
 * by default.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem

data class CrewState(
    val id: Int,
    val name: String,
    val systemState: CrewSystemState,
    val distribFilter: DistribFilterItem? = null
)
