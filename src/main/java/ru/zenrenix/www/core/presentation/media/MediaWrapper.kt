package ru.zenrenix.www.core.presentation.media

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.getResourceUri
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider
import ru.zenrenix.www.media.soundrule.Currency

/**
 * Plays the app's sounds one at a time: event sounds, a sound file, or a sum spoken from recorded
 * words. With interrupt false a new sound waits for nothing and is dropped while another plays.
 */
@Singleton
class MediaWrapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val soundEventProvider: SoundEventProvider
) {

    private var player: MediaPlayer? = null
    private var currentTrack: MediaTrackSource? = null
    private val queue = ArrayDeque<Uri>()

    @JvmOverloads
    fun playSoundEvent(soundEvent: SoundEvent, interrupt: Boolean = true) {
        val uri = soundEventProvider.getSoundEventUri(soundEvent)
        if (uri != Uri.EMPTY) {
            play(listOf(uri), MediaTrackSource.Event(soundEvent), interrupt)
        }
    }

    /**
     * Stops the sound playing only when it is one of these events.
     */
    fun stopSoundEvent(vararg soundEvents: SoundEvent) {
        if (soundEvents.any { currentTrack == MediaTrackSource.Event(it) }) {
            stop()
        }
    }

    fun playUri(uri: Uri, interrupt: Boolean) {
        play(listOf(uri), MediaTrackSource.Uri, interrupt)
    }

    /**
     * Speaks the sum: the whole part with its currency word, then the fraction (kopecks, cents)
     * when there is one, e.g. 152.5 gives "сто пятьдесят два рубля пятьдесят копеек".
     */
    fun playPrice(sum: Float, interrupt: Boolean) {
        val currency = Currency.parse(Preferences.getCurrencyName())
        val whole = sum.toInt()
        val fraction = Math.round((sum - whole) * 100)
        val raws = mutableListOf<Int>()
        raws += numberRaws(whole, currency)
        raws += currency.getWholeRaw(whole)
        if (fraction > 0) {
            raws += numberRaws(fraction, currency)
            raws += currency.getFractionRaw(fraction)
        }
        play(raws.filter { it > 0 }.map { context.getResourceUri(it) }, MediaTrackSource.Uri, interrupt)
    }

    fun stop() {
        queue.clear()
        currentTrack = null
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                LogUtils.error(e)
            }
            it.release()
        }
        player = null
    }

    private fun play(uris: List<Uri>, track: MediaTrackSource, interrupt: Boolean) {
        if (player != null) {
            if (!interrupt) return
            stop()
        }
        currentTrack = track
        queue.addAll(uris)
        playNext()
    }

    private fun playNext() {
        val uri = queue.removeFirstOrNull()
        if (uri == null) {
            stop()
            return
        }
        player?.release()
        player = try {
            MediaPlayer.create(context, uri)?.apply {
                setOnCompletionListener { playNext() }
                start()
            }
        } catch (e: Exception) {
            LogUtils.error(e)
            null
        }
        if (player == null) {
            playNext()
        }
    }

    /**
     * Recorded words for a number below a billion: millions and thousands with their own words,
     * then hundreds, tens and units (raw files n1..n19, n20..n90, n100..n900).
     */
    private fun numberRaws(number: Int, currency: Currency): List<Int> {
        if (number == 0) return listOf(raw("n0"))
        val result = mutableListOf<Int>()
        val millions = number / 1_000_000
        val thousands = number / 1000 % 1000
        val rest = number % 1000
        if (millions > 0) {
            result += belowThousandRaws(millions)
            result += currency.getN1000000Raw(millions)
        }
        if (thousands > 0) {
            result += belowThousandRaws(thousands)
            result += currency.getN1000Raw(thousands)
        }
        result += belowThousandRaws(rest)
        return result
    }

    private fun belowThousandRaws(number: Int): List<Int> {
        val result = mutableListOf<Int>()
        val hundreds = number / 100 * 100
        val tensAndUnits = number % 100
        if (hundreds > 0) result += raw("n$hundreds")
        if (tensAndUnits in 1..19) {
            result += raw("n$tensAndUnits")
        } else if (tensAndUnits >= 20) {
            result += raw("n${tensAndUnits / 10 * 10}")
            if (tensAndUnits % 10 > 0) result += raw("n${tensAndUnits % 10}")
        }
        return result
    }

    private fun raw(name: String): Int = context.resources.getIdentifier(name, "raw", context.packageName)
}
