/*
 * Builds a ParkingAdapter over parkings made in the test and checks how it splits them into pages,
 * what each button reads and what a click hands to the callback. The parking helper makes items
 * with chosen counts of cars and orders. The buttons helper walks a page's view tree, so the
 * checks do not depend on how rows and columns are nested.
 */
package ru.zenrenix.www.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.misc.ParkingItem
import ru.zenrenix.www.misc.ParkingOrder

/**
 * The parking screen's pages: rows by columns of buttons, the last page partly filled; a button
 * shows its parking's cars and orders and hands the parking on when clicked.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingAdapterTest {

    /**
     * Each order id is id * 10 + index, so parking 4 with five orders gets 40 to 44, and no two
     * parkings here share an id.
     */
    private fun parking(id: Int, cars: Int, orders: Int) = ParkingItem().apply {
        this.id = id; name = "П$id"; carsCount = cars
        this.orders = Array(orders) { ParkingOrder(id * 10 + it, true) }
    }

    /**
     * Depth first by child index, so the buttons come out in the order they sit in their groups
     * and the expected list can be read left to right, row by row.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun parkingsFillPagesOfRowsByColumnsAndShowCarsAndOrders() {
        // Five parkings on pages of 2 rows by 2 columns: four fill the first page and the fifth
        // goes alone on a second, hence a count of 2.
        val parkings = listOf(parking(1, 3, 2), parking(2, 0, 0), parking(3, 1, 1), parking(4, 0, 5), parking(5, 2, 0))
        val clicked = mutableListOf<Int>()
        // The callback reads the clicked view's tag as a ParkingItem, so the adapter must tag each
        // button with its parking.
        val adapter = ParkingAdapter(parkings, 2, 2) { clicked += (it.tag as ParkingItem).id }
        val container = FrameLayout(RuntimeEnvironment.getApplication())

        assertEquals(2, adapter.count)
        // A button reads name, newline, cars:orders; parking 1 with 3 cars and 2 orders shows
        // "П1\n3:2".
        assertEquals(listOf("П1\n3:2", "П2\n0:0", "П3\n1:1", "П4\n0:5"), buttons(adapter.instantiateItem(container, 0) as View).map { it.text.toString() })
        val last = buttons(adapter.instantiateItem(container, 1) as View)
        assertEquals(listOf("П5\n2:0"), last.map { it.text.toString() })

        // The button is kept from before the change, so updateParkButtons must rewrite buttons
        // already created, not only pages made later.
        parkings[4].carsCount = 0
        adapter.updateParkButtons()
        assertEquals("П5\n0:0", last[0].text.toString())
        last[0].performClick()
        assertEquals(listOf(5), clicked)
    }

    @Test
    fun noRowsOrColumnsSetStillGiveOneButtonAPage() {
        // With 0 rows and 0 columns a page still holds one button, so three parkings give three
        // pages; a null click callback is accepted.
        assertEquals(3, ParkingAdapter(listOf(parking(1, 0, 0), parking(2, 0, 0), parking(3, 0, 0)), 0, 0, null).count)
    }
}
