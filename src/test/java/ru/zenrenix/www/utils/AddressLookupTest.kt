/*
 * Starts the Python scripts under stubs as child processes on free ports and points the app at
 * them, either through the geocoder address preference or by logging Network in to the server
 * script. await turns each callback-style lookup into a blocking call by running the main looper
 * until an answer arrives. stop puts the protocol version back to 0, stops the network and kills
 * the processes, so the next test starts without them.
 */
package ru.zenrenix.www.utils

import android.os.Looper
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.RouteManager
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint
import ru.zenrenix.www.misc.RoutePoint
import ru.zenrenix.www.misc.RoutePoints

/**
 * Addresses and routes of the trip's points: asked of the geocoder (its stand-in, stubs/geocoder,
 * at the address that the geocoderAddress setting names), or of the taxi server when it lays routes.
 */
@RunWith(RobolectricTestRunner::class)
class AddressLookupTest {

    private val context = RuntimeEnvironment.getApplication()
    private val processes = mutableListOf<Process>()

    @After
    fun stop() {
        ServerSettings.setExtraProtoVersion(0)
        Network.getInstance().stopNetwork()
        processes.forEach { it.destroy() }
    }

    private fun start(vararg command: String): Int {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // script can bind that port itself.
        val port = ServerSocket(0).use { it.localPort }
        processes += ProcessBuilder(*command, port.toString()).redirectErrorStream(true).start()
        // Up to 100 tries 50 ms apart, about 5 s, until the script accepts a connection; the
        // return inside leaves as soon as it does, and after the last try the port is returned
        // anyway, so the test fails on its lookup instead.
        repeat(100) { runCatching { Socket("127.0.0.1", port).close(); return port }; Thread.sleep(50) }
        return port
    }

    private fun startGeocoder() = Preferences.setValue(
        HTTPSender.PREF_GEOCODER_ADDRESS, "http://127.0.0.1:" + start("python3", File("stubs/geocoder/geocoder.py").absolutePath)
    )

    /**
     * The callback may run inside ask or later from a looper task, so answered is checked before
     * each round; 200 rounds of 25 ms looper time plus 25 ms sleep last about 10 s, then result is
     * returned, still null if no answer came.
     */
    private fun <T> await(ask: ((T) -> Unit) -> Unit): T? {
        var result: T? = null
        var answered = false
        ask { result = it; answered = true }
        repeat(200) {
            if (answered) return result
            // Idling the main looper runs the callbacks posted to it; the real sleep gives the
            // scripts and background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(25)
        }
        return result
    }

    private fun nearestAddress(lat: Double, lon: Double) = await<String?> { done ->
        RouteManager.getInstance().findNearestAddress(context, TaximeterRoutePoint(lat, lon, 0L)) { done(it) }
    }

    @Test
    fun theNearestAddressOfThePointComesFromTheGeocoder() {
        startGeocoder()
        assertEquals("проспект Мира 10, Москва", nearestAddress(55.7801, 37.6335))
    }

    @Test
    fun withoutAGeocoderTheAddressIsEmpty() {
        // Nothing listens on a port just freed, so the lookup fails and the address comes back
        // empty; an empty preference gives the same empty answer.
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        assertEquals("", nearestAddress(55.7801, 37.6335))
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "")
        assertEquals("", nearestAddress(55.7801, 37.6335))
    }

    @Test
    fun aServerThatLaysRoutesGivesTheAddress() {
        val port = start("python3", File("stubs/server/server.py").absolutePath)
        Network.getInstance().apply {
            resetAuth()
            setConnectParams(NetworkConnectSettings(NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345")))
            startNetwork()
            resetConnection()
            // Blocks until authorization reports 0, which these tests take as logged in, or throws
            // after 15 s.
            resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()
        }
        // No geocoder runs in this test, so the address can only come from the server script,
        // asked once the extra protocol version is 187.
        ServerSettings.setExtraProtoVersion(187)
        assertEquals("ул. Ленина, 1", nearestAddress(55.7513, 37.6185))
    }

    @Test
    fun aRouteIsMeasuredOnceAndThenTakenFromTheRouteList() {
        startGeocoder()
        fun route(lat: Double) = await<RoutePoints?> { done ->
            RouteManager.getInstance().calcFullRoute(context, RoutePoints(listOf(RoutePoint(lat, 37.61, ""), RoutePoint(55.78, 37.633, ""))),
                object : RouteManager.IRouteReceiver {
                    override fun success(result: RoutePoints) = done(result)
                    override fun failed() = done(null)
                })
        }
        val measured = route(55.751)!!
        // The route from the first point to the second measures 3.531 with 7 minutes.
        assertEquals(3.531f to 7, measured.totalDist to measured.timeInMinute)

        // The geocoder is killed and waited for, so the second route cannot be measured again; its
        // distance has to come from the route kept after the first call.
        processes.forEach { it.destroy(); it.waitFor() }
        // a start point 50 m away: the same route
        assertEquals(3.531f, route(55.7505)!!.totalDist)
    }

    @Test
    fun addressesLikeATextComeSorted() {
        startGeocoder()
        // Looks up addresses matching "улица" near the given point; the expected list is in text
        // order, not in the order of any distance.
        val found = await<List<String>?> { done ->
            YandexGeoCoding.forwardGeoCode(context, GeoPoint(55.75, 37.61), "улица") { infos -> done(infos?.map { it.address }) }
        }
        assertEquals(listOf("Садовая улица 3, Москва", "улица Гагарина 5, Москва", "улица Ленина 1, Москва"), found)
    }
}
