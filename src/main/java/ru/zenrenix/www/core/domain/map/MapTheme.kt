package ru.zenrenix.www.core.domain.map

/**
 * The map's colours: light, dark, or as the system's theme is.
 */
enum class MapTheme {
    SYSTEM,
    LIGHT,
    DARK
}
