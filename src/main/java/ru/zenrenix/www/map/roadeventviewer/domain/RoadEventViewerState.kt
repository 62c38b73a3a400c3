package ru.zenrenix.www.map.roadeventviewer.domain

import java.util.Optional

data class RoadEventViewerState(
    val roadEvent: Optional<RoadEvent> = Optional.empty(),
    val isInProgress: Boolean = true
)
