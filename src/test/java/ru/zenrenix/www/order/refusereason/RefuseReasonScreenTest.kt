package ru.zenrenix.www.order.refusereason

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.refusereason.presentation.RefuseReasonDialogFragment
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap
import ru.zenrenix.www.views

/**
 * From the app's start: the crew group lets the driver refuse an order he took (the server's order settings), and
 * the refusal in the taximeter's order page asks for one of the reasons that the server sent.
 */
@RunWith(RobolectricTestRunner::class)
class RefuseReasonScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** The shown item of an order menu whose text holds [text]. */
    private fun menuItem(text: String): View? = all(shift.main.supportFragmentManager.fragments).mapNotNull { it.view }
        .flatMap { view -> listOfNotNull(view.findViewById<ViewGroup>(R.id.order_menu)) }
        .flatMap { menu -> (0 until menu.childCount).map { menu.getChildAt(it) } }
        .firstOrNull { item -> shift.texts(item).any { text in it } }

    @Test
    fun aTakenOrderIsRefusedWithTheServersReasons() {
        shift.startShift()
        val slider = { shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        slider()!!.tap()
        shift.driver.waitFor { menuItem("Таксометр") != null && slider()?.title?.toString() == "Выезд к клиенту" }
        // the shift's start message closed first, by its "Закрыть" as the driver closes it
        val close = { all(shift.main.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .flatMap { it.dialog?.window?.decorView?.let(::views).orEmpty() }.filter { it is TextView && it.text.toString() == "Закрыть" } }
        shift.driver.waitFor(10) { close().isNotEmpty() }
        close().forEach { it.tap() }
        shift.driver.waitFor(2)
        menuItem("Таксометр")!!.tap()
        shift.driver.waitFor { shift.main.findViewById<ViewPager>(R.id.pagerTaximeter)?.adapter != null }
        shift.main.findViewById<ViewPager>(R.id.pagerTaximeter).let { it.currentItem = it.adapter!!.count - 1 }
        shift.driver.waitFor { menuItem("Отказ") != null }
        menuItem("Отказ")!!.tap()
        val reasons = { all(shift.main.supportFragmentManager.fragments).filterIsInstance<RefuseReasonDialogFragment>()
            .flatMap { dialog -> dialog.view?.let { shift.texts(it) }.orEmpty() } }
        shift.driver.waitFor { reasons().containsAll(listOf("Долго ехать", "Другое")) }
        assertTrue(reasons().toString(), reasons().containsAll(listOf("Долго ехать", "Другое")))
    }
}
