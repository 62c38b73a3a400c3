/*
 * Maps each network crew system state to its database counterpart one-to-one. The when expression
 * has no else branch, so a new CrewSystemState value will not compile until it is mapped here.
 */
@file:JvmName("CrewStateSyncKt")

package ru.zenrenix.www.menu.controller

import ru.zenrenix.www.core.data.database.converter.crew.DBCrewState
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState

/**
 * Функция-мэппинг из [CrewSystemState] в [DBCrewState].
 */
fun CrewSystemState.mapCrewState() = when (this) {
    CrewSystemState.SYSTEM_STATE_WAITING -> DBCrewState.FREE
    CrewSystemState.SYSTEM_STATE_NOT_AVAIL -> DBCrewState.NOT_AVAILABLE
    CrewSystemState.SYSTEM_STATE_ON_ORDER -> DBCrewState.ON_ORDER
    CrewSystemState.SYSTEM_STATE_ON_BREAK -> DBCrewState.ON_BREAK
}
