package ru.zenrenix.www.core.domain.usecase.roadevents

/** The kind of a road event, by which its icon is chosen. */
enum class RoadEventTypeIcon {
    ACCIDENT,
    CONGESTION,
    DETOUR,
    FAULTY_TRAFFIC_LIGHT,
    LOW_VISIBILITY,
    NO_WAY,
    ROAD_DAMAGED,
    ROAD_DIFFICULT,
    ROAD_ICE,
    ROAD_WORK,
    OTHER
}
