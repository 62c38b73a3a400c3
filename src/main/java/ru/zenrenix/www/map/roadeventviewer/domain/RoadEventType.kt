package ru.zenrenix.www.map.roadeventviewer.domain

import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon

/**
 * The kind of a road event; its name is what the viewer shows, its icon marks it on the map.
 */
data class RoadEventType(
    val id: Long,
    val name: String,
    val icon: RoadEventTypeIcon
)
