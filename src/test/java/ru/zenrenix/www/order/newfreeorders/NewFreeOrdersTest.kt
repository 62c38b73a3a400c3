package ru.zenrenix.www.order.newfreeorders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.newfreeorders.presentation.NewFreeOrdersFragment
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap

/**
 * From the app's start: the driver takes the offered order and gives it back, the server tells its free orders anew,
 * the notice of new orders opens them in the popup, and one of them is taken.
 */
@RunWith(RobolectricTestRunner::class)
class NewFreeOrdersTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun order(id: Int) = shift.screens<RegularOrderFragment>().firstOrNull { it.requireArguments().getInt("ARGUMENT_ORDER_ID") == id }
    private fun slider(id: Int) = order(id)?.view?.findViewById<SliderButtonView>(R.id.button_slider)

    @Test
    fun newFreeOrdersAreShownInThePopupAndOneIsTaken() {
        shift.startShift()
        shift.driver.waitFor { slider(5001)?.title?.toString() == "Принять" }
        slider(5001)!!.tap()
        shift.driver.waitFor { slider(5001)?.title?.toString() == "Выезд к клиенту" }
        order(5001)!!.requireView().findViewById<View>(R.id.button_refuse).tap()

        val watch = { shift.main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action) }
        // the given-back order's screen closes with the refusal, so no "Заказ не найден" of it takes the new orders' notice's place
        val seen = mutableSetOf<String>()
        shift.driver.waitFor { seen += shift.texts(); watch()?.isShown == true }.waitFor(1) { seen += shift.texts(); false }
        assertFalse(seen.toString(), "Заказ не найден" in seen)
        assertTrue(shift.texts().toString(), "Новый заказ: 3 шт." in shift.texts())
        watch().tap()

        val list = { shift.screens<NewFreeOrdersFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        shift.driver.waitFor { (list()?.adapter?.itemCount ?: 0) == 3 }
        assertTrue(shift.texts().toString(), shift.texts().containsAll(listOf("ул. Ленина, 1", "ул. Гагарина, 5", "Аэропорт")))

        (0 until 3).map { list()!!.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { "ул. Гагарина, 5" in shift.texts(it) }.tap()
        shift.driver.waitFor { slider(5002)?.title?.toString() == "Принять" }
        assertEquals("Принять", slider(5002)!!.title.toString())
        slider(5002)!!.tap()
        // the server gives the order to the driver: the given-back one was removed, so it is his only stored order (the
        // app's first user is id 1), and its screen opens as his current order's, not the free list's "Заказ недоступен"
        val stored = { AppDatabase.getInstance(shift.main).getCurrentOrderDao().getCurrentOrder(1L).map { it.remoteId } }
        val current = { shift.screens<RegularOrderFragment>().singleOrNull()?.requireArguments()?.getParcelable<OrderCategoryParcelable>("ARGUMENT_ORDER_CATEGORY") }
        shift.driver.waitFor { stored() == listOf(5002) && current() == OrderCategoryParcelable.CategoryCurrentParcelable && slider(5002)?.isShown == true }
        assertEquals(listOf(5002), stored())
        assertEquals(OrderCategoryParcelable.CategoryCurrentParcelable, current())
        assertFalse(shift.texts().toString(), "Заказ недоступен" in shift.texts())
    }
}
