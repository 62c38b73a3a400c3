package ru.zenrenix.www.order

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.tap
import ru.zenrenix.www.views

/**
 * The orders' screens from the app's start: the server stand-in with the car's photo inspection passed,
 * the driver logged in (TMService started as Android starts it, which Robolectric leaves to the test)
 * and a shift started on the main screen, where the server offers its first free order.
 */
class OrderShift {

    internal var session: ServerSession? = null
        private set
    private var service: ServiceController<TMService>? = null
    lateinit var driver: AppDriver
    lateinit var main: FragmentActivity

    /** [change] alters the stand-in's data file (the car inspected) before the server starts. */
    fun startShift(change: JSONObject.() -> Unit = {}): OrderShift {
        driver = ServerSession { put("inspectedAngles", JSONArray(listOf(1, 2, 3, 4))).apply(change) }.also { session = it }
            .openApp(Manifest.permission.POST_NOTIFICATIONS)
        main = driver.activity as FragmentActivity
        val app = RuntimeEnvironment.getApplication()
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == TMService::class.java.name } ?: Intent(app, TMService::class.java)
        service = Robolectric.buildService(TMService::class.java, started).create().startCommand(0, 1)
        driver.waitFor(10) { main.findViewById<View>(R.id.button_action)?.isShown == true }
        main.findViewById<View>(R.id.button_action).tap()
        return this
    }

    /** The texts shown on the main screen (an activity started over it aside). */
    fun texts(view: View = main.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Closes the shift's start message ("Смена начата") with its "Закрыть", as the driver closes it. */
    fun closeStartMessage() {
        fun dialogTexts() = screens<DialogFragment>().flatMap { it.dialog?.window?.decorView?.let(::views).orEmpty() }.filterIsInstance<TextView>()
        driver.waitFor(10) { dialogTexts().any { it.text.toString() == "Смена начата" } }
        dialogTexts().first { it.text.toString() == "Закрыть" }.tap()
    }

    inline fun <reified F : Fragment> screens(): List<F> =
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>()

    fun stop() {
        service?.destroy()
        // the session's database is the process's one
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
        session?.stop()
    }
}
