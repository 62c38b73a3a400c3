package ru.zenrenix.www

import java.time.Duration
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
            .putString("address", address).putString("port", port.toString()).commit()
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

    fun view(idName: String): View? =
        activity.findViewById(app.resources.getIdentifier(idName, "id", app.packageName))

    fun shows(idName: String) = view(idName)?.isShown == true

    fun type(idName: String, text: String) = (view(idName) as EditText).setText(text)

    fun click(idName: String) = view(idName)!!.performClick()
}
