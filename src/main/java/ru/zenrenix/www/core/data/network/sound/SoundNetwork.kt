package ru.zenrenix.www.core.data.network.sound

import io.reactivex.Observable

interface SoundNetwork {

    val soundSettings: List<SoundSettingResponse>

    fun observeTaximeterSoundRules(): Observable<TaximeterSoundRulesResponse>

    fun receiveSoundSettings(inBuffer: ByteArray)

    fun receiveTaximeterSoundRules(startRuleId: Int, finishRuleId: Int)
}
