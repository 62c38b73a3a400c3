/*
 * Starts the app's service against ServerSession, logs in, and then plays a GPS fix through
 * Robolectric's LocationManager shadow. The session's server log is read line by line until a line
 * starting with "gps" appears. The expected line carries the simulated coordinates unchanged, with
 * satellites 0 because the test reports no satellites. The service is destroyed in the test, and
 * the session is stopped in @After.
 */
package ru.zenrenix.www.location

import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.TMDriverApplication

/** A GPS fix of the device reaches the server through the session's location source, with its satellites and the order stage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class GpsFixToServerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun aFixOfTheDeviceReachesTheServer() {
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS provider is switched on before the service starts, so it is already enabled when
        // the service begins listening.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val service = session.startService()
        session.logIn()

        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7558; longitude = 37.6173; time = System.currentTimeMillis(); accuracy = 5f
        })
        // Runs the main-thread tasks due within one second, including those the fix posts, so the
        // fix moves on toward the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // readLine blocks, so the search runs off the test thread and is bounded by the 10-second
        // get. If the log ends, readLine returns null, the sequence ends, and first throws.
        val logged = CompletableFuture.supplyAsync { generateSequence { session.log.readLine() }.first { it.startsWith("gps") } }
        assertEquals("gps 55.7558 37.6173 satellites 0 order stage 0", logged.get(10, TimeUnit.SECONDS))
        service.destroy()
    }
}
