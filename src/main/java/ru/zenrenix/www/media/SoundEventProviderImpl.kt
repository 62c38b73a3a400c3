/*
 * Resolves a sound event to a playable Uri by trying sources in a fixed order. It first checks the
 * user's stored preference string for the event, then a downloaded sound file matched through the
 * network sound settings, then a bundled raw resource, and finally falls back to Uri.EMPTY.
 * getPreferenceContentUri and getRawResource are per-event lookup tables that feed this chain.
 */
package ru.zenrenix.www.media

import android.content.Context
import android.net.Uri

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File

import javax.inject.Inject

import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.presentation.extensions.getResourceUri
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider

/**
 * Репалиазация поставщика звуков.
 */
class SoundEventProviderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val soundNetwork: SoundNetwork,
    private val appPreference: AppPreference
) : SoundEventProvider {

    /**
     * Never returns null. Uri.EMPTY comes back both when the preference equals soundPreferenceOff
     * and when no source is found, so callers cannot tell these two cases apart by the result
     * alone.
     */
    override fun getSoundEventUri(soundEvent: SoundEvent): Uri {
        val preferenceUri = getPreferenceContentUri(soundEvent)
        return when {
            // The off value is checked before the non-empty branch, so it is never parsed as a
            // Uri.
            preferenceUri == appPreference.soundPreferenceOff -> {
                Uri.EMPTY
            }
            preferenceUri.isNotEmpty() -> {
                // Every occurrence of ringtoneUriPrefix is removed, not only a leading one, and
                // the remaining text is parsed as the Uri.
                Uri.parse(preferenceUri.replace(appPreference.ringtoneUriPrefix, ""))
            }
            else -> {
                // Only the first setting whose soundEventId equals the event id is used, and later
                // duplicates are ignored. If no setting matches or no file is found, the raw
                // resource is used. Events without a raw resource fall through to Uri.EMPTY.
                soundNetwork.soundSettings
                    .firstOrNull { it.soundEventId == soundEvent.id }
                    ?.let {
                        // The file is expected at filesDir/<soundId>.s.
                        val uri = File("${context.filesDir.path}/${it.soundId}.s")

                        // Both a missing file and any exception thrown while checking it yield
                        // null, which moves the lookup on to the raw resource.
                        try {
                            if (uri.exists()) {
                                Uri.fromFile(uri)
                            } else {
                                null
                            }
                        } catch (throwable: Throwable) {
                            null
                        }
                    }
                    ?: getRawResource(soundEvent)?.let { context.getResourceUri(it) } ?: Uri.EMPTY
            }
        }
    }

    /**
     * A null preference and the events that have no preference both become "". This sends
     * getSoundEventUri past the preference branches.
     */
    private fun getPreferenceContentUri(soundEvent: SoundEvent): String {
        return when (soundEvent) {
            SoundEvent.MESSAGE -> {
                appPreference.messageSound
            }
            SoundEvent.INCOMING_ORDER -> {
                appPreference.orderSound
            }
            SoundEvent.FREE_ORDER -> {
                appPreference.freeOrderSound
            }
            SoundEvent.REFUSE_ORDER -> {
                appPreference.refuseSound
            }
            SoundEvent.PRE_ORDER -> {
                appPreference.preOrderSound
            }
            SoundEvent.REFUSE_PRE_ORDER -> {
                appPreference.refusePreOrderSound
            }
            SoundEvent.SYSTEM_MESSAGE -> {
                // SYSTEM_MESSAGE reads intMessageSound, not a property with the event's own name.
                appPreference.intMessageSound
            }
            SoundEvent.NEW_LOCATION -> {
                appPreference.newLocationSound
            }
            SoundEvent.LOSE_LOCATION -> {
                appPreference.loseLocationSound
            }
            SoundEvent.DISCONNECT -> {
                appPreference.disconnectSound
            }
            SoundEvent.ALARM -> {
                appPreference.alertSound
            }
            // These three events have no preference, so they are always resolved from network
            // settings or raw resources.
            SoundEvent.PRIZE_ORDER,
            SoundEvent.ACCEPT_ORDER,
            SoundEvent.ORDER_SUCCESS_FINISHED -> {
                null
            }
        } ?: ""
    }

    /**
     * ALARM and ORDER_SUCCESS_FINISHED have no bundled sound. Without a preference or a downloaded
     * file, they resolve to Uri.EMPTY.
     */
    private fun getRawResource(soundEvent: SoundEvent): Int? {
        return when (soundEvent) {
            SoundEvent.MESSAGE -> R.raw.event_message
            SoundEvent.INCOMING_ORDER -> R.raw.event_incoming_order
            SoundEvent.FREE_ORDER -> R.raw.event_free_order
            SoundEvent.REFUSE_ORDER -> R.raw.event_refuse_order
            SoundEvent.PRE_ORDER -> R.raw.event_pre_order
            SoundEvent.REFUSE_PRE_ORDER -> R.raw.event_refuse_pre_order
            SoundEvent.SYSTEM_MESSAGE -> R.raw.event_internal_message
            SoundEvent.NEW_LOCATION -> R.raw.event_new_location
            SoundEvent.LOSE_LOCATION -> R.raw.event_lose_location
            SoundEvent.DISCONNECT -> R.raw.event_disconnect
            SoundEvent.ALARM,
            SoundEvent.ORDER_SUCCESS_FINISHED -> null
            SoundEvent.PRIZE_ORDER -> R.raw.event_prize_order
            SoundEvent.ACCEPT_ORDER -> R.raw.event_accept_order
        }
    }
}
