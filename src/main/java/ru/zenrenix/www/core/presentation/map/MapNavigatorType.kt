package ru.zenrenix.www.core.presentation.map

/**
 * The navigator app that builds the route to an address.
 */
enum class MapNavigatorType {
    TM_NAVIGATOR,
    YANDEX,
    GOOGLE,
    DGIS,
    WAZE,
    CITY_GUIDE,
    BGEO
}
