/*
 * Exercises SoundEventProviderImpl over a real SoundNetworkImpl and AppPreferenceImpl. The sound
 * settings the network receives map an event id to a server sound id. The provider returns that
 * sound only once a file named after the id exists in filesDir, and otherwise falls back to a
 * bundled resource. A sound chosen in Preferences overrides both, and the off value yields an
 * empty URI.
 */
package ru.zenrenix.www.media

import android.app.Application
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.network.SoundNetworkImpl
import ru.zenrenix.www.core.data.preferences.AppPreferenceImpl
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent

/**
 * The sound of an event: the driver's choice first, then the sound the server names for the event
 * (once downloaded), then the bundled one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class SoundEventProviderTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val soundNetwork = SoundNetworkImpl()
    /**
     * The provider reads mappings from this same network instance, so the settings received in the
     * test reach it.
     */
    private val provider = SoundEventProviderImpl(context, soundNetwork, AppPreferenceImpl(context))

    @Test
    fun theServersSoundPlaysOnceDownloadedElseTheBundledOne() {
        // The server's message: a count, then per event its id and its sound's id (big-endian).
        soundNetwork.receiveSoundSettings(ByteBuffer.allocate(12).putInt(1).putInt(SoundEvent.INCOMING_ORDER.id).putInt(77).array())

        // The mapping exists but the file does not yet, so a bundled android.resource URI comes
        // back.
        val bundled = provider.getSoundEventUri(SoundEvent.INCOMING_ORDER)
        assertEquals("android.resource", bundled.scheme)

        // The file name comes from sound id 77 plus the .s suffix; one byte is enough for it to
        // exist.
        val downloaded = File(context.filesDir, "77.s").apply { writeBytes(byteArrayOf(1)) }
        assertEquals(Uri.fromFile(downloaded), provider.getSoundEventUri(SoundEvent.INCOMING_ORDER))
        // MESSAGE has no mapping in the received settings, so it does not resolve to this file.
        assertNotEquals(Uri.fromFile(downloaded), provider.getSoundEventUri(SoundEvent.MESSAGE))
    }

    @Test
    fun theDriversChoiceComesFirstAndOffIsSilent() {
        // The provider strips the ringtone prefix and returns the content URI that follows it.
        Preferences.setOrderSound(Preferences.RINGTONE_URI_PREFIX + "content://media/internal/audio/media/5")
        assertEquals(Uri.parse("content://media/internal/audio/media/5"), provider.getSoundEventUri(SoundEvent.INCOMING_ORDER))

        Preferences.setOrderSound(Preferences.SOUND_PREFERENCE_OFF)
        // The off setting gives Uri.EMPTY rather than any fallback sound.
        assertEquals(Uri.EMPTY, provider.getSoundEventUri(SoundEvent.INCOMING_ORDER))
    }
}
