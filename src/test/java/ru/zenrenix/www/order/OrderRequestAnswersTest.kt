package ru.zenrenix.www.order

import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.network.order.OrderAcceptException

/**
 * The answers the order list, the combined order and the order menu wait for, against the server stand-in:
 * an order put in the driver's queue and confirmed, a free pre-order taken and confirmed, the client not out of the
 * driver's order.
 */
@RunWith(RobolectricTestRunner::class)
class OrderRequestAnswersTest {

    private val session = ServerSession()
    private val orders = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java).orderNetwork()

    @After
    fun stop() = session.stop()

    @Test
    fun aFreeOrderGoesInTheQueueOnceAndNoMore() {
        session.logIn()
        orders.sendInQueueOrder(5002).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        // the driver confirms the queued order: the wait ends on its state "waiting"
        orders.sendInQueueOrderConfirm(5002).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        // queued, it is no longer free: the server refuses it again
        orders.sendInQueueOrder(5002).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("Add order to queue fail")
    }

    @Test
    fun aFreePreOrderIsGivenAndATakenOneRefused() {
        session.logIn()
        orders.sendGetPreOrder(5003).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        orders.sendGetPreOrderConfirm(5003).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        orders.sendGetPreOrder(5003).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError(OrderAcceptException.OrderGetAnotherDriverAcceptException::class.java)
    }

    @Test
    fun theClientNotOutIsAnswered() {
        session.logIn()
        orders.sendAcceptOrder(5001, 5, false).blockingAwait(15, TimeUnit.SECONDS)
        orders.sendClientNotOutCurrentOrder(5001).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
    }
}
