/*
 * Exercises the order and order history handlers taken from the Hilt entry point, over a
 * ServerSession. It covers free orders, taking an order and moving it to at-place, a second take
 * refused, a day's history with one order's track, an unknown order, and parsing of the driver's
 * order ids. Each wait filters values until the expected one arrives and has a timeout, so a
 * missing answer fails the test instead of blocking.
 */
package ru.zenrenix.www.Network

import dagger.hilt.android.EntryPointAccessors
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.network.order.OrderAcceptException
import ru.zenrenix.www.core.data.network.order.OrderStateResponse

/** Orders and their history through Network and the order handlers, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderNetworkTest {

    private val session = ServerSession()
    private val provider = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java)
    private val orders = provider.orderNetwork()
    private val history = provider.orderHistoryNetwork()

    @After
    fun stop() = session.stop()

    @Test
    fun freeOrdersListComesFromTheServer() {
        session.logIn()
        orders.sendGetFreeOrders()

        // Empty lists are skipped, and the first filled one holds three orders, the first of them
        // new and costing 350.
        val free = orders.observeFreeOrders().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(5001, 5002, 5003), free.map { it.orderId })
        assertEquals("ул. Ленина, 1", free[0].startAddressFull)
        assertEquals(350f, free[0].sum)
        assertEquals(OrderStateResponse.NEW, free[0].status)
    }

    @Test
    fun takenOrderBecomesCurrentAndMovesThroughItsStates() {
        session.logIn()
        // The wait for the current order below is what fails the test if the accept did not take.
        orders.sendAcceptOrder(5001, 5, false).blockingAwait(15, TimeUnit.SECONDS)
        orders.observeCurrentOrder()
            .filter { it.value.orderId == 5001 && it.value.status == OrderStateResponse.ACCEPTED }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()

        // The at-place time is given in epoch seconds.
        orders.sendAtPlaceCurrentOrder(5001, System.currentTimeMillis() / 1000).blockingAwait()
        orders.observeCurrentOrder().filter { it.value.status == OrderStateResponse.AT_PLACE }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()

        // a driver with an order is refused the next one
        orders.sendAcceptOrder(5002, 5, false).test().awaitDone(15, TimeUnit.SECONDS)
            .assertError(OrderAcceptException.CrewIsNotFreeAcceptException::class.java)
    }

    @Test
    fun historyOfADayAndOneOrderWithItsTrack() {
        session.logIn()
        history.sendOrdersHistoryReq(1765800000)
        val day = history.observeOrderListHistory().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(4901L, 4902L), day.map { it.id })
        assertEquals(true, day[0].isCompletedOrder)
        assertEquals(420f, day[0].amount)

        history.requestOrderHistoryById(4901)
        // Waits past details without a track; order 4901's track has three points.
        val order = history.observeOrderDetailHistory().filter { it.routeAfterClientInside != null }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(3, order.routeAfterClientInside?.size)
    }

    @Test
    fun unknownHistoryOrderIsAnsweredEmpty() {
        session.logIn()
        history.requestOrderHistoryById(999)
        // With no filter, the first detail for unknown id 999 comes back with id 0.
        val order = history.observeOrderDetailHistory().timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(0L, order.id)
    }

    @Test
    fun driverOrderIdsSkipTheEmptyOnes() {
        // Sixteen big-endian bytes make four ints. The leading 3 is not among the ids, and of 7, 0
        // and -2 only 7 is kept. No login is needed because the buffer goes straight to the
        // handler.
        orders.receiveDriverOrderIds(ByteBuffer.allocate(16).putInt(3).putInt(7).putInt(0).putInt(-2).array())
        assertEquals(setOf(7), orders.getDriverOrderIds())
    }
}
