package ru.zenrenix.www.core.presentation.taximeter

/**
 * The crew and driver the running taximeter belongs to.
 */
data class AppTaximeterDriverInfo(
    val crewCode: String,
    val driverName: String
)
