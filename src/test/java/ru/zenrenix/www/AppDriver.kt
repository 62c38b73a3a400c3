package ru.zenrenix.www

import java.time.Duration
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import androidx.test.platform.app.InstrumentationRegistry
import ru.zenrenix.www.activepoll.presentation.ActivePollActivity
import ru.zenrenix.www.onboard.drivermanual.presentation.DriverManualActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

/**
 * Drives the app under Robolectric as Android and a user would: the connection settings go where the
 * settings screen puts them, the launcher activity of AndroidManifest.xml starts, each activity that
 * the current one starts is started in turn, and the screen is read and typed into by view id names.
 */
class AppDriver(address: String, port: Int) {

    private val app = RuntimeEnvironment.getApplication()

    var activity: Activity
        private set

    init {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("address", address).putString("port", port.toString())
            // the "at place" window off (StandOutWindowTest shows it): Robolectric finishes one broadcast twice
            // ("Broadcast already finished") when its receiver gets two before the main looper runs
            .putBoolean("standoutAtPlace", false).commit()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = start(launcher)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Runs the main thread and the started activities until [done] holds or [seconds] pass. */
    fun waitFor(seconds: Int = 15, done: () -> Boolean = { false }): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { if (it.component != null) activity = start(it) }
            Thread.sleep(50)
        }
        return this
    }

    /** The activity and the texts that it shows. */
    fun screen(): String = buildString {
        append(activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { append("\n  ").append(it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * As a new user past what comes before the login: pages through the on-boarding and the driver's manual
     * (its video opened first, then back to the manual), and answers the login screen's question "new driver?"
     * by going to log in, until the login screen asks for the password; a [newDriver] stops at that question.
     */
    fun passIntro(newDriver: Boolean = false): AppDriver {
        waitFor(5) { shows("edit_password") }
        repeat(12) {
            if (shows("edit_password") || newDriver && shows("button_registry")) return this
            val screen = activity
            when {
                screen is DriverManualActivity -> {
                    val videos = view("layout_videos") as ViewGroup
                    waitFor(5) { videos.childCount > 0 }
                    videos.getChildAt(0)?.tap()
                    // the video opens in the player (the next "next" is enabled once it was opened)
                    waitFor(2) { activity !== screen }
                    if (activity !== screen) activity.finish().also { activity = screen }
                    click("button_next")
                }
                screen is OnBoardingActivity -> nextPage()
                shows("button_registry") -> click("button_enter")
            }
            waitFor(2) { shows("edit_password") }
        }
        return this
    }

    /**
     * Answers the server's poll as a driver does once its screen opens over the current one: picks [variant] and
     * sends it; the screen [beneath] is the current one again once the poll's has closed.
     */
    fun answerPoll(variant: String = "Хорошо", beneath: Activity = activity): AppDriver {
        waitFor(10) { activity is ActivePollActivity }
        val poll = activity
        check(poll is ActivePollActivity) { "no poll over ${screen()}" }
        val choice = { views(poll.window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == variant } }
        waitFor(5) { choice() != null }
        checkNotNull(choice()) { "no '$variant' on ${screen()}" }.tap()
        waitFor(5) { view("button_send_poll_answer")?.isEnabled == true }
        click("button_send_poll_answer")
        waitFor(5) { poll.isFinishing }
        check(poll.isFinishing) { "the poll stays open: ${screen()}" }
        activity = beneath
        return this
    }

    fun view(idName: String): View? =
        activity.findViewById(app.resources.getIdentifier(idName, "id", app.packageName))

    fun shows(idName: String) = view(idName)?.isShown == true

    /** Types into the field as a user would: only a field that is shown and enabled (the test fails otherwise). */
    fun type(idName: String, text: String) = (reachable(idName) as EditText).setText(text)

    /** Taps the view as a user would: only a view that is shown and enabled (the test fails otherwise). */
    fun click(idName: String) = reachable(idName).performClick()

    /**
     * Turns an on-boarding page as a user does: a page that asks for a permission is switched on and the system's
     * request allowed (its "next" shows then), another page goes on by its "next".
     */
    fun nextPage() {
        val screen = activity
        if (onScreen("button_switch_on") == null) { click("button_next"); return }
        val asked = shadowOf(screen).lastRequestedPermission
        click("button_switch_on")
        val request = shadowOf(screen).lastRequestedPermission
        if (request != null && request !== asked) {
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        } else {
            // the system's settings opened instead (drawing over other apps): switched on there, and back to the page
            ShadowSettings.setCanDrawOverlays(true)
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
            ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, screen, "performResume",
                ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "resume"))
        }
    }

    /** The shown view [idName] that lies on the screen (of those that share the id, as a pager's pages do). */
    private fun onScreen(idName: String): View? = views(activity.window.decorView).firstOrNull {
        it.id == app.resources.getIdentifier(idName, "id", app.packageName) && it.isShown && it.getGlobalVisibleRect(Rect())
    }

    private fun reachable(idName: String): View = (onScreen(idName) ?: view(idName)).also {
        check(it != null && it.isShown && it.isEnabled) { "$idName is not shown and enabled on ${screen()}" }
    }!!
}

/** Taps the view as a user would: only a view that is shown and enabled (the test fails otherwise). */
fun View.tap(): Boolean {
    check(isShown && isEnabled) { "$this is not shown and enabled" }
    return performClick()
}

/** Holds the view down as a user would: only a view that is shown and enabled (the test fails otherwise). */
fun View.hold(): Boolean {
    check(isShown && isEnabled) { "$this is not shown and enabled" }
    return performLongClick()
}
