package ru.zenrenix.www.media.soundrule

import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the SoundRules table as the server lists it: each list of a version newer than the stored one is
 * synced in by [SoundRulesSync], for the taximeter's start and finish sounds (TaximeterData.initSoundPlayRule).
 */
class SoundRulesController @Inject constructor(
    private val soundNetwork: SoundNetwork,
    private val soundRulesSync: SoundRulesSync
) : BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            soundNetwork.observeSoundRules()
                .observeOn(Schedulers.io())
                .filter { soundRulesSync.isNewVersion(it.first) }
                .subscribe({ soundRulesSync.sync(it.first, it.second) }, LogUtils::error)
        )
    }
}
