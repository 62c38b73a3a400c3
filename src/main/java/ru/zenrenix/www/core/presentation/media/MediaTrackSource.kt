/*
 * Sealed choice of a track's source: a wrapped SoundEvent, or the dataless Uri marker.
 */
package ru.zenrenix.www.core.presentation.media

import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent

sealed class MediaTrackSource {
    data class Event(val soundEvent: SoundEvent) : MediaTrackSource()
    object Uri : MediaTrackSource()
}
