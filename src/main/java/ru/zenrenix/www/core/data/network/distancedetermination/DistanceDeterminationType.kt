package ru.zenrenix.www.core.data.network.distancedetermination

/**
 * How the trip's distance is measured.
 */
enum class DistanceDeterminationType {
    GPS,
    OBD
}
