package ru.zenrenix.www.blockingactivity

/**
 * A reason the work is blocked until the driver resolves it on a BlockingActivity screen.
 */
enum class BlockingScreenType {
    APP_FORBIDDEN,
    LOCATION_PERMISSION,
    LOCATION_ON,
    ENERGY_SAVING
}
