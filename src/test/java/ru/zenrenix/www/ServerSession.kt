package ru.zenrenix.www

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.utils.Utils

/**
 * The server stand-in on a free port (started with this object) and the app's network session logged in
 * to it as the stand-in's driver 101 (or the app started and logged in through its screens); [stop] ends both.
 * With [change], the stand-in reads a copy of its data file that [change] alters.
 */
internal class ServerSession(change: (JSONObject.() -> Unit)? = null) {

    val port = ServerSocket(0).use { it.localPort }
    private val data = change?.let { kotlin.io.path.createTempDirectory().toFile().also { dir ->
        File("stubs/server").listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(dir, it.name)) }
        File(dir, "data.json").writeText(JSONObject(File("stubs/server/data.json").readText()).apply(change).toString())
    } }
    /** Whether the stand-in's data holds a poll, which it sends at the login. */
    private val sendsPoll = JSONObject(File(data ?: File("stubs/server"), "data.json").readText()).getJSONArray("polls").length() > 0
    private val server = ProcessBuilder(listOf("python3", File("stubs/server/server.py").absolutePath, port.toString())
        + listOfNotNull(data?.let { File(it, "data.json").path })).redirectErrorStream(true).start()

    /** The stand-in's output after its first line (that it listens). */
    val log = server.inputStream.bufferedReader().also { it.readLine() }
    private val network get() = Network.getInstance()
    private var service: ServiceController<TMService>? = null

    /** Tells the stand-in [line] on its input. */
    fun tell(line: String) = server.outputStream.run { write("$line\n".toByteArray()); flush() }

    /**
     * The app started as a user starts it: the location permissions (and [more]) granted, the onboarding
     * passed and the driver 101 logged in on the login screen, until the main screen is the driver's activity; the
     * server's poll, which opens over it, answered first as a driver does (unless [poll] is false).
     */
    fun openApp(vararg more: String, poll: Boolean = sendsPoll): AppDriver {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION, *more)
        val driver = AppDriver("127.0.0.1", port)
        driver.passIntro()
        driver.waitFor { driver.shows("edit_password") }
        driver.type("edit_login", "101")
        driver.type("edit_password", "12345")
        driver.click("button_enter")
        driver.waitFor { driver.activity is MainActivity }
        if (poll) driver.answerPoll()
        return driver
    }

    /** [openApp], then (once the main screen shows a screen) TMService created, the session's background part that it starts. */
    fun openAppWithService(): Pair<AppDriver, MainActivity> {
        val driver = openApp()
        val main = driver.activity as MainActivity
        driver.waitFor(10) { main.screen(withDialogs = true) != null }
        service = startService()
        driver.waitFor(3)
        return driver to main
    }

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
        service?.destroy()
        server.destroy()
        data?.deleteRecursively()
    }
}

/** The main screen's current screen: the last of its navigation host's fragments (a dialog only [withDialogs]). */
internal fun MainActivity.screen(withDialogs: Boolean = false): Fragment? = supportFragmentManager.fragments
    .filterIsInstance<NavHostFragment>().firstOrNull()?.childFragmentManager?.fragments?.lastOrNull { withDialogs || it !is DialogFragment }

internal fun views(view: View): List<View> =
    if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

internal fun MainActivity.texts() = views(window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

internal fun MainActivity.view(name: String) = findViewById<View>(resources.getIdentifier(name, "id", packageName))
