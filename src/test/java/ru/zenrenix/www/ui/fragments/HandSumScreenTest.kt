package ru.zenrenix.www.ui.fragments

import java.io.File
import java.net.ServerSocket
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.Core
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.service.TMService

/**
 * An order for which the server turns the taximeter off (the stand-in's "handSum" order): once the client
 * is in, the driver types the sum on the hand-sum screen, the bill shows it and the order is closed with it.
 */
@RunWith(RobolectricTestRunner::class)
class HandSumScreenTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val data = kotlin.io.path.createTempDirectory().toFile().also { dir ->
        File("stubs/server").listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(dir, it.name)) }
        File(dir, "data.json").writeText(JSONObject(File("stubs/server/data.json").readText())
            .apply { getJSONArray("orders").getJSONObject(0).put("handSum", true) }.toString())
    }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString(), File(data, "data.json").path)
        .redirectErrorStream(true).start()
    private val log = server.inputStream.bufferedReader().also { it.readLine() }

    @After
    fun stop() {
        server.destroy()
        data.deleteRecursively()
    }

    private fun MainActivity.screen() = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull { it !is DialogFragment }

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun MainActivity.texts() = views(window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun MainActivity.view(name: String) = findViewById<View>(resources.getIdentifier(name, "id", packageName))

    @Test
    fun theTypedSumIsBilledAndTheOrderClosedWithIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        val driver = AppDriver("127.0.0.1", port)
        driver.waitFor(5) { driver.shows("edit_password") }
        repeat(6) { if (driver.activity is OnBoardingActivity) driver.click("button_next").also { driver.waitFor(2) } }
        driver.waitFor { driver.shows("edit_password") }
        driver.type("edit_login", "101")
        driver.type("edit_password", "12345")
        driver.click("button_enter")
        driver.waitFor { driver.activity is MainActivity }
        val main = driver.activity as MainActivity
        driver.waitFor(5)
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == TMService::class.java.name }
        Robolectric.buildService(TMService::class.java, started).create().startCommand(0, 1)

        Orders.getOrder(main, 5, OrderListItem().apply { id = 5001; tariffID = 1 })
        driver.waitFor(6) { Orders.getCurrentOrder()?.id == 5001 }
        // The client gets in: the taximeter and the server are told, as the order screen does.
        Core.insideOrder(false)
        driver.waitFor(8) { main.screen() is HandSumFragment }
        (main.view("textSumEdit") as EditText).setText("420")
        main.view("calcBtn").performClick()
        driver.waitFor(20) { main.screen() is BillFragment }
        assertTrue(main.texts().toString(), main.texts().contains("420"))

        main.view("button_finish_success").performClick()
        driver.waitFor(8) { Orders.getCurrentOrder() == null }
        // The stand-in logs the closing that the app sent.
        val closed = generateSequence { if (log.ready()) log.readLine() else null }.filter { it.startsWith("terminate") }.toList()
        assertTrue(closed.toString(), closed.contains("terminate order 5001 success 1 total 420.00"))
    }
}
