package ru.zenrenix.www.core.data.network.sound

/**
 * The sound (soundId) played on an event of the app (soundEventId).
 */
data class SoundSettingResponse(
    val soundEventId: Int,
    val soundId: Int
)
