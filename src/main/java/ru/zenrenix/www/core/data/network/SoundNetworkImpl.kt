/*
 * Keeps the sound settings and rules received from the server for other code to read. The sound
 * settings are decoded from a raw buffer with Utils.ByteaToInt. The taximeter rules and the
 * versioned sound rules arrive already parsed and are only wrapped. soundSettings reads the
 * current list synchronously, while the rules are exposed as streams.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.data.network.sound.SoundRuleResponse
import ru.zenrenix.www.core.data.network.sound.SoundSettingResponse
import ru.zenrenix.www.core.data.network.sound.TaximeterSoundRulesResponse
import ru.zenrenix.www.utils.Utils

class SoundNetworkImpl @Inject constructor() : BaseNetwork(), SoundNetwork {

    private val soundSettingsSubject = NetworkSubject(emptyList<SoundSettingResponse>())
    private val taximeterSoundRulesSubject = NetworkSubject(TaximeterSoundRulesResponse())
    private val soundRulesSubject = NetworkSubject<Pair<Int, List<SoundRuleResponse>>>()

    override val soundSettings: List<SoundSettingResponse>
        get() = soundSettingsSubject.notNullValue

    override fun observeTaximeterSoundRules(): Observable<TaximeterSoundRulesResponse> =
        taximeterSoundRulesSubject.observeValue()

    override fun observeSoundRules(): Observable<Pair<Int, List<SoundRuleResponse>>> = soundRulesSubject.observeValue()

    /**
     * The version and the rules are paired so that observers get both in a single emission.
     */
    override fun receiveSoundRules(version: Int, rules: List<SoundRuleResponse>) = soundRulesSubject.onNext(version to rules)

    /**
     * A 4-byte count, then per event its 4-byte id and the 4-byte id of its sound.
     */
    override fun receiveSoundSettings(inBuffer: ByteArray) {
        soundSettingsSubject.onNext(List(Utils.ByteaToInt(inBuffer, 0)) {
            // Each entry takes 8 bytes after the 4-byte count. Entry 1, for example, has its event
            // id at offset 12 and its sound id at offset 16.
            SoundSettingResponse(Utils.ByteaToInt(inBuffer, 4 + it * 8), Utils.ByteaToInt(inBuffer, 8 + it * 8))
        })
    }

    /**
     * A rule id of 0 or less means no sound.
     */
    override fun receiveTaximeterSoundRules(startRuleId: Int, finishRuleId: Int) =
        taximeterSoundRulesSubject.onNext(
            TaximeterSoundRulesResponse(startRuleId.takeIf { it > 0 }, finishRuleId.takeIf { it > 0 })
        )
}
