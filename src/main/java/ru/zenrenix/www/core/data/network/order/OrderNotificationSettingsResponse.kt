package ru.zenrenix.www.core.data.network.order

/**
 * Which new orders the app announces, and how long the sound of a new order plays (seconds).
 */
data class OrderNotificationSettingsResponse(
    val orderNew: Boolean = false,
    val orderNewQueue: Boolean = false,
    val orderNewOutOfQueue: Boolean = false,
    val orderNewSoundDuration: Int = 0,
    val preOrder: Boolean = false
)
