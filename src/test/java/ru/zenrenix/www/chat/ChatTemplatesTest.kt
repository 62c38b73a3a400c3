package ru.zenrenix.www.chat

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.R
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesFragment
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.service.TMService

/**
 * The chat's template messages: the server stand-in lists them after a login, the session's background
 * part stores them, and the chat's templates button shows them. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class ChatTemplatesTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    private var service: ServiceController<TMService>? = null

    @After
    fun stop() {
        service?.destroy()
        server.destroy()
    }

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    private fun templates(view: View): List<String> = when (view) {
        is RecyclerView -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1000, 4000)
            (0 until view.childCount).mapNotNull { view.getChildAt(it).findViewById<TextView>(R.id.text_template)?.text?.toString() }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { templates(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theServersTemplatesShowOnTheChatsTemplatesScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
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
        driver.waitFor(10) { main.screen() != null }
        service = Robolectric.buildService(TMService::class.java).create()
        driver.waitFor(3)

        main.mainActivityRouter.showChat(ParcelableChatOpponent.Operator)
        driver.waitFor(10) { main.screen()?.view?.findViewById<View>(R.id.button_templates) != null }
        main.screen()!!.requireView().findViewById<View>(R.id.button_templates).performClick()
        driver.waitFor(10) { (main.screen() as? TemplateMessagesFragment)?.view?.let { templates(it).isNotEmpty() } == true }
        assertEquals(listOf("Подъезжаю", "Жду у подъезда", "Буду через 5 минут"), templates(main.screen()!!.requireView()))
    }
}
