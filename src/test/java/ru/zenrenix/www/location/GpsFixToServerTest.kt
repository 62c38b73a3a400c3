package ru.zenrenix.www.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.utils.Utils

/** A GPS fix of the device reaches the server through the session's location source, with its satellites and the order stage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class GpsFixToServerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start()
    private val serverLog = server.inputStream.bufferedReader().also { it.readLine() }
    private val network = Network.getInstance()

    @After
    fun stop() {
        network.stopNetwork()
        server.destroy()
    }

    @Test
    fun aFixOfTheDeviceReachesTheServer() {
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val service = Robolectric.buildService(TMService::class.java).create()
        network.resetAuth()
        network.setConnectParams(NetworkConnectSettings(
            address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345")
        ))
        network.startNetwork()
        network.resetConnection()
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()

        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7558; longitude = 37.6173; time = System.currentTimeMillis(); accuracy = 5f
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val logged = CompletableFuture.supplyAsync { generateSequence { serverLog.readLine() }.first { it.startsWith("gps") } }
        assertEquals("gps 55.7558 37.6173 satellites 0 order stage 0", logged.get(10, TimeUnit.SECONDS))
        service.destroy()
    }
}
