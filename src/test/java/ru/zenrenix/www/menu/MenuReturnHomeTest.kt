package ru.zenrenix.www.menu

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.tap

/**
 * Return home: the server's home attribute "Домой" (its coordinates as its list's items) and a shift that ends within
 * the hour put "Вернуться домой" in the menu, and the row opens the driver's navigator on the home point.
 */
@RunWith(RobolectricTestRunner::class)
class MenuReturnHomeTest {

    // the day shift ends at 00:01 today (UTC), so once on it the driver's shift is within its last hour
    private val menu = MenuSession { getJSONArray("shifts").getJSONObject(0).put("start", "00:00").put("finish", "00:01") }

    @After
    fun stop() = menu.stop()

    @Test
    fun theMenusReturnHomeOpensTheNavigatorOnTheHomeAttributesPoint(): Unit = with(menu) {
        // the driver chose a navigator (the settings' "routeApp", Google Maps), installed as on a device
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("routeApp", "5").commit()
        val maps = "com.google.android.apps.maps"
        val uri = "google.navigation:q=55.7512,37.6184"
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(maps),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = maps; name = "$maps.Nav"; applicationInfo = ApplicationInfo().apply { packageName = maps } } }
        )
        val profile = openMenu()
        val menuScreen = main.fragment() as MainMenuFragment
        val state = { menuScreen.presenter.interactorState() }
        profile.findViewById<View>(R.id.item_crew_state).tap()
        driver.waitFor(10) { state().isOnShift }
        // the server offers its first order over the menu: the driver steps back to the menu
        driver.waitFor { shows("Принять") }
        main.onBackPressedDispatcher.onBackPressed()
        // (the navigator's start is read before the driver's wait takes it as the app's next screen)
        click("Вернуться домой", seconds = 0)
        assertEquals(uri, shadowOf(main).nextStartedActivity?.dataString)
    }
}
