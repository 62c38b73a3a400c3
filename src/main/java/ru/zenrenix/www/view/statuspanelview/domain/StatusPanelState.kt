package ru.zenrenix.www.view.statuspanelview.domain

import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

/**
 * What the status panel shows: the crew's state and whether the driver is blocked.
 */
data class StatusPanelState(
    val crewState: CrewState = CrewState(),
    val driverBlockInfo: DriverBlockInfo = DriverBlockInfo()
)
