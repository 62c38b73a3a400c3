/*
 * Opens the app's menu through a MenuSession, finds the row whose text reads "О приложении", taps
 * it and checks that the tap asks for AboutApplicationActivity. Robolectric only records the
 * started intent, so the test builds that screen from the intent and then reads the driver's id
 * line on it.
 */
package ru.zenrenix.www.authorization

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.aboutapplication.presentation.AboutApplicationActivity
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.tap

/**
 * The driver who logged in is the one the app knows as its last driver: the menu's "About" shows his id for support.
 */
@RunWith(RobolectricTestRunner::class)
class LoggedInDriverTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own MenuSession, and stop()
     * closes it afterwards.
     */
    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun aboutShowsTheIdOfTheDriverWhoLoggedIn(): Unit = with(menu) {
        openMenu()
        // A lambda, not a value, so the RecyclerView is looked up again on each call; the wait
        // below treats a missing view or adapter as zero items.
        val menu = { main.findViewById<RecyclerView>(R.id.recycler_menu) }
        driver.waitFor(10) { (menu()?.adapter?.itemCount ?: 0) > 0 }
        // Scrolls to the last adapter position so the rows at the end get bound, because the
        // search below walks only the attached child views.
        menu().scrollToPosition(menu().adapter!!.itemCount - 1)
        val about = { (0 until menu().childCount).map { menu().getChildAt(it) }
            .firstOrNull { row -> row.findViewById<TextView>(R.id.text_view)?.text == "О приложении" } }
        driver.waitFor(5) { about() != null }
        about()!!.tap()

        // The tap started nothing. The shadow kept the intent, which is checked here and then used
        // to build the screen by hand.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AboutApplicationActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(AboutApplicationActivity::class.java, intent).setup().get()
        val payId = screen.findViewById<TextView>(R.id.text_driver_pay_id)
        driver.waitFor(5) { payId.isShown }
        assertEquals("Внутренний ID: 101", payId.text.toString())
    }
}
