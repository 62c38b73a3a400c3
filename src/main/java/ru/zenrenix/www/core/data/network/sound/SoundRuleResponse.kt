package ru.zenrenix.www.core.data.network.sound

/**
 * A sound the service set for the driver's events.
 */
data class SoundRuleResponse(
    val id: Int,
    val name: String,
    val data: ByteArray
)
