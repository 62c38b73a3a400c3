package ru.zenrenix.www.blockingactivity

import android.location.LocationManager
import android.widget.TextView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.TMDriverApplication

/**
 * The crew group's blocks that the server sends after a login (CREW_GROUP_BLOCK_SETTINGS): with work blocked
 * while GPS is off and the device's location off, the main screen leads to the GPS gate, which tells that no
 * position is sent. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class CrewBlockGateTest {

    @Test
    fun withTheCrewBlockedForGpsOffTheLoginLeadsToTheGpsGate() {
        // (no poll, whose screen would come first)
        val session = ServerSession { getJSONObject("crewBlock").put("gpsOff", true); put("polls", JSONArray()) }
        val app = RuntimeEnvironment.getApplication()
        val locations = app.getSystemService(LocationManager::class.java)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(locations).setProviderEnabled(it, false) }
        try {
            val (driver, _) = session.openAppWithService()
            driver.waitFor { driver.activity is BlockingActivity }
            assertEquals(app.getString(R.string.gps_sensor_off_location_not_send), (driver.view("text_access") as TextView).text.toString())
        } finally {
            session.stop()
        }
    }
}
