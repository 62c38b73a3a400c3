package ru.zenrenix.www.map.tmnavigator.domain

/**
 * What a navigator map layer shows.
 */
enum class TmNavigatorLayerType {
    HEAT_MAP,
    ROUTE,
    ROAD_EVENTS,
    TRAFFIC
}
