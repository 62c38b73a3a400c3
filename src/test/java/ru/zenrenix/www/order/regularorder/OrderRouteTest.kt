package ru.zenrenix.www.order.regularorder

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap

/**
 * From the app's start: the order the server offers at the shift's start brings its route points (ORDER_ROUTE,
 * data.json's "route"), so its menu offers "Маршрут" to a driver who chose a navigator, and "Маршрут" opens that
 * navigator on the order's destination.
 */
@RunWith(RobolectricTestRunner::class)
class OrderRouteTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theOfferedOrdersRouteOpensInTheNavigator() {
        val app = RuntimeEnvironment.getApplication()
        // the driver chose a navigator (the settings' "routeApp", Google Maps; none by default), installed as on a device
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("routeApp", "5").commit()
        val maps = "com.google.android.apps.maps"
        // the order's destination (data.json's 5001), sent as floats
        val uri = "google.navigation:q=${55.7806f.toDouble()},${37.6336f.toDouble()}"
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(maps),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = maps; name = "$maps.Nav"; applicationInfo = ApplicationInfo().apply { packageName = maps } } }
        )
        shift.startShift()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && "Принять" in shift.texts() }
        shift.driver.waitFor { "Маршрут" in shift.texts() }
        assertTrue(shift.texts().toString(), "Маршрут" in shift.texts())
        generateSequence(textView(shift.main.window.decorView, "Маршрут")) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
        var started: Intent? = null
        shift.driver.waitFor(5) { (shadowOf(shift.main).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.also { started = it } != null }
        assertEquals(uri, started?.dataString)
    }

    private fun textView(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
