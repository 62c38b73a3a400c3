package ru.zenrenix.www.core.data.network.sound

/**
 * Sounds played when the taximeter starts and finishes; null plays none.
 */
data class TaximeterSoundRulesResponse(
    val startRuleId: Int? = null,
    val finishRuleId: Int? = null
)
