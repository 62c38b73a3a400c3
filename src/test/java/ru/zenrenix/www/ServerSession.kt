package ru.zenrenix.www

import android.Manifest
import android.os.Looper
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.utils.Utils

/**
 * The server stand-in on a free port (started with this object) and the app's network session logged in
 * to it as the stand-in's driver 101; [stop] ends both.
 */
internal class ServerSession {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start()

    /** The stand-in's output after its first line (that it listens). */
    val log = server.inputStream.bufferedReader().also { it.readLine() }
    private val network = Network.getInstance()

    /** Grants the location permissions and creates TMService (the caller destroys it), as the session's handlers need. */
    fun startService(): ServiceController<TMService> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        return Robolectric.buildService(TMService::class.java).create()
    }

    fun logIn() {
        network.resetAuth()
        network.setConnectParams(NetworkConnectSettings(
            address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345")
        ))
        network.startNetwork()
        network.resetConnection()
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()
    }

    /** Runs the main looper until [done] holds or 15 seconds pass. */
    fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    fun stop() {
        network.stopNetwork()
        server.destroy()
    }
}
