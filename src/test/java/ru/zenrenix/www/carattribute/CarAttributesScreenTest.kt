package ru.zenrenix.www.carattribute

import android.view.View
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
import ru.zenrenix.www.carattribute.presentation.CarAttributesActivity
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.views

/**
 * The car's attributes that the server lists (its "attributes" and the car's values) open from the menu's car
 * card as the attributes screen's rows.
 */
@RunWith(RobolectricTestRunner::class)
class CarAttributesScreenTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theMenusAttributesRowOpensTheCarsAttributes(): Unit = with(menu) {
        openMenu()
        val row = { main.findViewById<View>(R.id.item_car_attributes) }
        driver.waitFor(10) { row()?.isShown == true }
        row().performClick()

        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(CarAttributesActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        driver.waitFor(5) { list.adapter?.itemCount == 2 && list.childCount > 0 }
        assertEquals(2, list.adapter?.itemCount)
        val texts = views(list).filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(true, "Детское кресло" in texts)
    }
}
