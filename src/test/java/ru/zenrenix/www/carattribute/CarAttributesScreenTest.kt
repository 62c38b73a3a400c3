package ru.zenrenix.www.carattribute

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.carattribute.presentation.CarAttributesActivity
import ru.zenrenix.www.incrementeditdialog.IncrementFloatEditDialogFragment
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.tap
import ru.zenrenix.www.views

/**
 * The car's attributes that the server lists (its "attributes" and the car's values) open from the menu's car
 * card as the attributes screen's rows; a number attribute's row opens the number dialog within the server's
 * minimum and maximum, and the value set there shows in the row.
 */
@RunWith(RobolectricTestRunner::class)
class CarAttributesScreenTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theMenusAttributesRowOpensTheCarsAttributesAndANumberIsSet(): Unit = with(menu) {
        openMenu()
        val row = { main.findViewById<View>(R.id.item_car_attributes) }
        driver.waitFor(10) { row()?.isShown == true }
        row().tap()

        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(CarAttributesActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        driver.waitFor(5) { list.adapter?.itemCount == 3 && list.childCount > 2 }
        assertEquals(3, list.adapter?.itemCount)
        val texts = { views(list).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } }
        assertEquals(true, "Детское кресло" in texts())
        assertTrue(texts().toString(), "4" in texts())

        // the number attribute's row opens the number dialog; one seat more is set and confirmed
        val seats = views(list).first { (it as? TextView)?.text?.toString() == "Пассажирских мест" && it.isShown }
        generateSequence(seats) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
        driver.waitFor(2) { screen.supportFragmentManager.fragments.any { it is IncrementFloatEditDialogFragment } }
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<IncrementFloatEditDialogFragment>().first()
            .requireDialog() as AlertDialog
        driver.waitFor(2) // past the buttons' double-tap guard
        // the plus button (beside the field) steps 4 up by the attribute's step
        val field = views(dialog.window!!.decorView).filterIsInstance<EditText>().first { it.isShown }
        (field.parent as ViewGroup).getChildAt(2).tap()
        assertEquals("5", field.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        driver.waitFor(3) { "5" in texts() }
        assertTrue(texts().toString(), "5" in texts())
    }
}
