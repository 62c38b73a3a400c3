/*
 * Declares sound traffic. Sound settings arrive as a raw buffer and are read back through
 * soundSettings. Taximeter start and finish rule ids and versioned sound rules arrive as plain
 * values, and RxJava streams expose both rule sets.
 */
package ru.zenrenix.www.core.data.network.sound

import io.reactivex.Observable

interface SoundNetwork {

    val soundSettings: List<SoundSettingResponse>

    fun observeTaximeterSoundRules(): Observable<TaximeterSoundRulesResponse>

    /** The service's sound rules with their list's version, for [ru.zenrenix.www.media.soundrule.SoundRulesSync]. */
    fun observeSoundRules(): Observable<Pair<Int, List<SoundRuleResponse>>>

    fun receiveSoundRules(version: Int, rules: List<SoundRuleResponse>)

    fun receiveSoundSettings(inBuffer: ByteArray)

    /**
     * Takes the start and finish rule ids as non-null Ints, while TaximeterSoundRulesResponse
     * allows nulls.
     */
    fun receiveTaximeterSoundRules(startRuleId: Int, finishRuleId: Int)
}
