package ru.zenrenix.www.order.controller

import android.content.Intent
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap

/**
 * From the app's start, a taken order that has a lease contract (data.json's "useLeaseContract") offers it in its
 * menu, downloads it at a tap and opens it at the next (a process of its own: the app's lease network is one per process).
 */
@RunWith(RobolectricTestRunner::class)
class LeaseContractMenuTest {

    private val shift = OrderShift()

    @After
    fun close() = shift.stop()

    @Test
    fun aTakenOrdersMenuOffersItsContract() {
        // 5001, offered at the shift's start, has a lease contract
        shift.startShift()
        val slider = { shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        slider()!!.tap()
        val item = { text: String -> shift.main.findViewById<ViewGroup>(R.id.order_menu)?.let { menu -> (0 until menu.childCount).map(menu::getChildAt) }
            ?.firstOrNull { text in shift.texts(it) && it.isShown && it.isEnabled } }
        shift.driver.waitFor { item("Скачать договор аренды") != null }
        item("Скачать договор аренды")!!.tap()
        // the contract comes from the server; the item then opens it in a PDF viewer
        shift.driver.waitFor { item("Открыть договор аренды") != null }
        item("Открыть договор аренды")!!.tap()
        val viewer = shadowOf(shift.main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/pdf", viewer?.action to viewer?.type)
    }
}
