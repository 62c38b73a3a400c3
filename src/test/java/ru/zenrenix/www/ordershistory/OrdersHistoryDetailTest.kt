package ru.zenrenix.www.ordershistory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.OrdersHistoryDetailFragment
import ru.zenrenix.www.screen

/**
 * A past order opened as the history list opens it (the router, by the order's id) after a login
 * against the server stand-in: the detail screen asks the server for the order and shows its route,
 * cost and client, with the chat button of an order that has a chat with its client. (A session test:
 * it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryDetailTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    private fun texts(view: View, shownOnly: Boolean = false): List<String> = if (shownOnly && view.visibility != View.VISIBLE) emptyList() else when (view) {
        is RecyclerView -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1000, 4000)
            (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun aPastOrderShowsItsRouteAndCost() {
        val (driver, main) = session.openAppWithService()

        main.mainActivityRouter.showOrderHistory(4901)
        driver.waitFor(15) { (main.screen(true) as? OrdersHistoryDetailFragment)?.view?.let { texts(it).any { t -> "Вокзал" in t } } == true }
        val shown = texts(main.screen(true)!!.requireView())
        // the start address is shown as street and house
        assertTrue(shown.toString(), shown.containsAll(listOf("ул. Ленина", "Вокзал", "Итого: 420.00 ₽")))
        // the client, and the chat button of an order that has a chat with its client
        assertTrue(shown.toString(), "Мария" in shown && "Переписка с клиентом" in texts(main.screen(true)!!.requireView(), true))
    }
}
