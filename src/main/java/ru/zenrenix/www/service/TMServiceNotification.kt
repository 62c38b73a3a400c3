package ru.zenrenix.www.service

import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState

/** The text of the service notification: the name of the driver's crew state. */
internal fun crewStateToText(crewState: CrewState): String = crewState.name

internal fun combineNetworkAndCrewState(isConnected: Boolean, crewStateText: String): Pair<Boolean, String> =
    isConnected to crewStateText
