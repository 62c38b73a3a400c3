package ru.zenrenix.www.media

import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.ui.AlarmAct
import ru.zenrenix.www.tap

/**
 * The service's sound rules and sound settings, from the app's start: the rule the stand-in names for the
 * taximeter's start (TAXIMETER_SOUND_RULES) plays its sound when the driver tells on the order screen that the
 * client boarded, and the alarm, which the server's settings allow, sounds with the service's sound that its sound
 * settings (SOUND_SETTINGS) name for the event. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class SoundRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val shift = OrderShift()
    private val played = mutableListOf<ShadowMediaPlayer>().also { list -> ShadowMediaPlayer.setCreateListener { _, it -> list += it } }

    @After
    fun stop() = shift.stop()

    /** The service's sound [id] as the device keeps it (filesDir/ID.s), known to the media player. */
    private fun sound(id: Int) = DataSource.toDataSource(app, Uri.fromFile(File(app.filesDir, "$id.s")))
        .also { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(1000, 0)) }

    private fun slider() = shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider)

    private fun step(next: String) {
        slider()!!.tap()
        shift.driver.waitFor { slider()?.title?.toString() == next }
    }

    @Test
    fun theServersStartRulePlaysItsSoundWhenTheClientBoards() {
        // the rule's script plays the service's sound 7
        val sound = sound(7)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shift.startShift()
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        step("Выезд к клиенту")
        step("Я на месте")
        // there once a GPS fix came
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7512; longitude = 37.6184; time = System.currentTimeMillis(); accuracy = 5f
        })
        shift.driver.waitFor { slider()!!.isEnabled }
        step("Клиент в машине")
        assertFalse(played.any { it.dataSource == sound })

        slider()!!.tap()
        shift.driver.waitFor { played.any { it.dataSource == sound } }
        assertTrue(played.any { it.dataSource == sound })
    }

    @Test
    fun theDriversAlarmSoundsAsTheServersSoundSettingsName() {
        val sound = sound(11).also { File(app.filesDir, "11.s").writeBytes(byteArrayOf(0)) }
        shift.startShift()
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        step("Выезд к клиенту")

        // SOS from the order's menu, as the server allows it, declared at once on the countdown screen
        shift.driver.waitFor { alarmItem() != null }
        alarmItem()!!.tap()
        shift.driver.waitFor(3) { shift.driver.activity is AlarmAct }
        shift.driver.click("declareBtn")
        shift.driver.waitFor { played.any { it.dataSource == sound } }
        assertTrue(played.any { it.dataSource == sound })
    }

    /** The order menu's item "Тревога". */
    private fun alarmItem(): View? = shift.main.findViewById<ViewGroup>(R.id.order_menu)?.let { menu -> (0 until menu.childCount).map(menu::getChildAt) }
        ?.firstOrNull { item -> "Тревога" in shift.texts(item) }
}
