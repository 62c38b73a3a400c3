/*
 * Drives OrderStorage through Network's terminate-order path against the stubs/server script, and
 * also saves and loads OrderBox files directly. The two network tests start the service through
 * ServerSession, so stop destroys it before stopping the server. waitFor polls a condition while
 * running the main looper, because the server's confirmation reaches storage through posted
 * callbacks.
 */
package ru.zenrenix.www.utils

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.misc.OrderBox
import ru.zenrenix.www.misc.PaymentInfo
import ru.zenrenix.www.misc.RoutePoint
import ru.zenrenix.www.misc.RoutePoints
import ru.zenrenix.www.service.TMService

/**
 * Finished orders: each one sent to the server is kept in OrderStorage until the server confirms
 * it (the session's taximeter then drops it); one finished offline is sent again after login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class OrderStorageTest {

    private val storage = OrderStorage.getInstance()
    private val network = Network.getInstance()
    private val server = ServerSession()

    private var session: ServiceController<TMService>? = null

    @After
    fun stop() {
        session?.destroy()
        server.stop()
    }

    /**
     * 200 rounds of 50 ms looper time plus 50 ms sleep, about 20 s, then one last check whose
     * value is returned, so a timeout shows as a failed assertion.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        return done()
    }

    private fun finished(id: Int) = OrderBox().apply { orderId = id; sum = 350f; orderSuccess = true }

    @Test
    fun aFinishedOrderIsKeptUntilTheServerHasIt() {
        session = server.startService()
        server.logIn()

        network.sendTerminateOrder(finished(4201))
        // The order is stored as soon as it is sent, before any reply, which keeps it if no
        // confirmation ever comes.
        assertTrue(storage.orderExists(4201))

        assertTrue(waitFor { !storage.orderExists(4201) })
    }

    @Test
    fun anOrderFinishedOfflineIsSentAfterLogin() {
        session = server.startService()
        // With the network stopped the order cannot reach the server, yet it is stored; only the
        // later login can send it and so remove it.
        network.stopNetwork()
        network.sendTerminateOrder(finished(4202))
        assertTrue(storage.orderExists(4202))

        server.logIn()

        assertTrue(waitFor { !storage.orderExists(4202) })
    }

    @Test
    fun aSavedOrderReadsBackWhole() {
        val box = finished(4203).apply {
            source = RoutePoint(55.751, 37.61, "улица Ленина 1")
            stops = RoutePoints(listOf(RoutePoint(55.76, 37.62, "Садовая улица 3", 1000L)))
            setStopDurations(arrayListOf(120))
            destination = RoutePoint(55.78, 37.633, "проспект Мира 10")
            cashlessPayment = arrayListOf(PaymentInfo().apply { payment = "pay-1"; amount = 100f })
        }
        // The first argument is the message id, read back below as orderMsgId; order 4203 is saved
        // as the file 4203.ts.
        storage.saveOrderBox(10, box)

        val loaded = storage.loadOrderBox("4203.ts")
        assertEquals(350f, loaded.sum, 0f)
        assertEquals("улица Ленина 1" to 55.751, loaded.source.name to loaded.source.lat)
        assertEquals("Садовая улица 3" to 1000L, loaded.stops[0].name to loaded.stops[0].time)
        assertEquals(120, loaded.getStopDuration(0))
        assertEquals("проспект Мира 10", loaded.destination.name)
        assertEquals("pay-1", loaded.cashlessPayment[0].payment)
        assertEquals(10, loaded.orderMsgId)
    }

    @Test
    fun borderOrdersWithoutIdGetTheNextFreeIdAndAreNoSimpleOrders() {
        val simple = storage.simpleOrderCount
        // orderId -1 with the border aspect set makes saveOrderBox assign an id; the two saves get
        // consecutive ids, are stored as .tb files and leave simpleOrderCount as it was.
        val ids = (1..2).map { msg ->
            OrderBox().apply { orderId = -1; setBorderAspect(true) }.also { storage.saveOrderBox(msg, it) }.orderId
        }
        assertEquals(ids[0] + 1, ids[1])
        assertEquals(ids[1], storage.loadOrderBox("${ids[1]}.tb").orderId)
        assertEquals(simple, storage.simpleOrderCount)

        // With the border flag true, removeOrder deletes that id's .tb file.
        storage.removeOrder(2, ids[1], true)
        assertFalse(storage.getFilesNames().contains("${ids[1]}.tb"))
    }
}
