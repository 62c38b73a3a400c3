package ru.zenrenix.www.core.presentation.media.soundeventprovider

import android.net.Uri

/**
 * Where the sound of an event comes from; Uri.EMPTY when it has none.
 */
interface SoundEventProvider {
    fun getSoundEventUri(soundEvent: SoundEvent): Uri
}
