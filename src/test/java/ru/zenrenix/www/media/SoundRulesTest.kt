package ru.zenrenix.www.media

import android.net.Uri
import android.os.Looper
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.Core
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.service.TaximeterData
import ru.zenrenix.www.ui.AlarmAct

/**
 * The service's sound rules: the stand-in lists them after a login (SOUND_RULES), the service's controller
 * stores them, and the rule the stand-in names for the taximeter's start (TAXIMETER_SOUND_RULES) plays its
 * sound when the client boards; the driver's alarm sounds with the service's sound that its sound settings
 * (SOUND_SETTINGS) name for the event. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class SoundRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = ServerSession()
    private val service = session.startService()
    private val db = AppDatabase.getInstance(app)
    private val soundNetwork = EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).soundNetwork()

    @After
    fun stop() {
        Orders.setCurrentOrder(null)
        service.destroy()
        session.stop()
    }

    @Test
    fun theServersStartRulePlaysItsSoundWhenTheClientBoards() {
        session.logIn()
        session.waitFor { soundNetwork.observeTaximeterSoundRules().blockingFirst().startRuleId != null }
        val startRule = soundNetwork.observeTaximeterSoundRules().blockingFirst().startRuleId!!
        session.waitFor { db.getSoundRuleDao().getSoundRule(startRule) != null }
        assertEquals("Начало поездки", db.getSoundRuleDao().getSoundRule(startRule)?.name)
        shadowOf(Looper.getMainLooper()).idle()

        // the rule's script plays the service's sound 7 (filesDir/7.s)
        val sound = DataSource.toDataSource(app, Uri.fromFile(File(app.filesDir, "7.s")))
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(1000, 0))
        val played = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> played += shadow }
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        Orders.setCurrentOrder(OrderListItem().apply { id = 5001; tariffID = 1 })
        taximeter.orderState = TaximeterOrderState.Accepted
        taximeter.handlerInside()
        session.waitFor { played.any { it.dataSource == sound } }
        assertTrue(played.any { it.dataSource == sound })
    }

    @Test
    fun theDriversAlarmSoundsAsTheServersSoundSettingsName() {
        // the service's sound 11, as the device keeps it (filesDir/11.s), which the sound settings name for the alarm
        val sound = DataSource.toDataSource(app, Uri.fromFile(File(app.filesDir, "11.s").apply { writeBytes(byteArrayOf(0)) }))
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(1000, 0))
        val played = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> played += shadow }
        val driver = session.openApp()
        val main = driver.activity

        // SOS, as the server allows it, declared at once on the countdown screen
        ServerSettings.setAccessAlarmButton(true)
        Core.alarm(main)
        driver.waitFor(3) { driver.activity is AlarmAct }
        driver.click("declareBtn")
        session.waitFor { played.any { it.dataSource == sound } }
        assertTrue(played.any { it.dataSource == sound })
    }
}
