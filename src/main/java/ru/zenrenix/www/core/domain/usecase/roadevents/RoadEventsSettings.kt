/*
 * Holds two flags, both off by default, for creating and viewing road events.
 */
package ru.zenrenix.www.core.domain.usecase.roadevents

data class RoadEventsSettings(
    val isCanCreateRoadEvent: Boolean = false,
    val isCanViewRoadEvents: Boolean = false
)
