/*
 * Renders an order card's accent button onto one Robolectric Button with items built by item(),
 * then taps or long-presses it and checks its text, its visibility and the tags the listeners
 * record in actions. Each of the four listeners appends its own tag, so actions shows which
 * listener the render wired to a tap and which to a long press. The last test turns OrderResponse
 * values into delayed-accept orders and checks which are kept and how many seconds each has
 * waited.
 */
package ru.zenrenix.www.order.orderlist

import android.view.View
import android.widget.Button
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAccentButton
import ru.zenrenix.www.order.orderlist.data.toDelayedAcceptOrders
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * An order card's button: what it offers and when a tap or only a long press acts; delayed accept.
 */
@RunWith(RobolectricTestRunner::class)
class OrderListCardTest {

    /**
     * Shared by all four listeners, so its order is the order of the calls; JUnit builds a new
     * instance per test, so each test starts with it empty.
     */
    private val actions = mutableListOf<String>()
    /**
     * One button for the whole test: the first test renders it twice, so the second render's
     * listeners must take effect over the first's.
     */
    private val button = Button(RuntimeEnvironment.getApplication())

    /**
     * One flag turns all four fast options on or off together; timeToStartAddress 7 is the minutes
     * shown in the label, and the crew is always FREE.
     */
    private fun item(category: OrderListCategory, fast: Boolean, currentOrder: Boolean = false) = OrderListAccentButtonItem(
        isVisible = true, orderCategory = category, isPreOrder = false, isConfirmed = false,
        isCurrentOrderExist = currentOrder, crewState = CrewState(systemState = CrewSystemState.FREE),
        timeToStartAddress = 7, isUsedDelayedAccept = false, requestAcceptedSeconds = 0, isInProgress = false,
        isFastAcceptOrderEnabled = fast, isFastGetOrderEnabled = fast, isFastInQueueOrderEnabled = fast,
        isFastConfirmMyPreEnabled = fast,
        acceptClickListener = View.OnClickListener { actions += "accept" },
        acceptLongClickListener = View.OnLongClickListener { actions += "accept-long"; true },
        inQueueClickListener = View.OnClickListener { actions += "queue" },
        inQueueLongClickListener = View.OnLongClickListener { actions += "queue-long"; true },
    )

    @Test
    fun aFreeCrewAcceptsByLongPressUnlessFastAcceptIsOn() {
        // With fast options off, the tap must record nothing and only the long press records
        // "accept-long".
        button.renderOrderListAccentButton(item(OrderListCategory.CategoryFree, fast = false))
        button.performClick()
        button.performLongClick()
        // The label is the action and, on a second line, timeToStartAddress (7) as minutes.
        assertEquals("Принять\n7 мин", button.text.toString())
        assertEquals(listOf("accept-long"), actions)

        // Re-rendered with fast options on, a plain tap now reaches the accept listener and
        // appends after the earlier tag.
        button.renderOrderListAccentButton(item(OrderListCategory.CategoryFree, fast = true))
        button.performClick()
        assertEquals(listOf("accept-long", "accept"), actions)
    }

    @Test
    fun withACurrentOrderTheOrderGoesIntoTheQueue() {
        // With a current order, the same free card is relabelled and its tap goes to the queue
        // listener, not the accept one.
        button.renderOrderListAccentButton(item(OrderListCategory.CategoryFree, fast = true, currentOrder = true))
        button.performClick()
        assertEquals("В очередь", button.text.toString())
        assertEquals(listOf("queue"), actions)
    }

    @Test
    fun aConfirmedQueueOrderHasNoButton() {
        // A confirmed order of the driver's own queue hides the button even though item() sets
        // isVisible true; the check holds for both GONE and INVISIBLE.
        button.renderOrderListAccentButton(item(OrderListCategory.CategoryMyQueue, fast = true).copy(isConfirmed = true))
        assertFalse(button.visibility == View.VISIBLE)
    }

    @Test
    fun onlyOrdersWithASentAcceptRequestWaitForTheClient() {
        val sent = LocalDateTime.now().minusSeconds(30)
        // Order 1 has not sent an accept request, so only order 2 should survive the conversion.
        val waiting = listOf(
            OrderResponse(orderId = 1),
            OrderResponse(orderId = 2, driverSentOrderAcceptRequest = true, firstRequestAcceptedTime = sent)
        ).toDelayedAcceptOrders()

        assertEquals(listOf(2), waiting.map { it.orderId })
        // The request was sent 30 seconds ago; the 29..31 window allows for the clock moving
        // between now() here and inside the conversion.
        assertEquals(true, waiting.single().requestAcceptedSeconds in 29L..31L)
    }
}
