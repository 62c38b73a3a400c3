package ru.zenrenix.www.carattribute

import android.Manifest
import android.view.View
import android.view.ViewGroup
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
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.carattribute.presentation.CarAttributesActivity
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.service.TMService

/**
 * The car's attributes that the server lists (its "attributes" and the car's values) open from the menu's car
 * card as the attributes screen's rows.
 */
@RunWith(RobolectricTestRunner::class)
class CarAttributesScreenTest {

    private val session = ServerSession()
    private val service = lazy { Robolectric.buildService(TMService::class.java).create() }

    @After
    fun stop() {
        if (service.isInitialized()) service.value.destroy()
        session.stop()
    }

    @Test
    fun theMenusAttributesRowOpensTheCarsAttributes() {
        val driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val main = driver.activity as MainActivity
        service.value
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).performClick()
        val row = { main.findViewById<View>(R.id.item_car_attributes) }
        driver.waitFor(10) { row()?.isShown == true }
        row().performClick()

        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(CarAttributesActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        driver.waitFor(5) { list.adapter?.itemCount == 2 && list.childCount > 0 }
        assertEquals(2, list.adapter?.itemCount)
        val texts = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
        assertEquals(true, "Детское кресло" in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
