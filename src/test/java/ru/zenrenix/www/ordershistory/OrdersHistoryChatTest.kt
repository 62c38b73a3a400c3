/*
 * Runs the chat screen end to end against a python server process on a free local port. The test
 * logs the shared Network in and asks for order 4901 over the order history network. It then
 * builds the chat repository and presenter by hand and attaches a view that records the rendered
 * list. The main looper is idled in a polling loop until the list arrives or ten seconds pass. The
 * asserts check the title item, the texts of the two messages in order, and their driver and
 * client types.
 */
package ru.zenrenix.www.ordershistory

import android.os.Looper
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.orderhistorychat.data.OrdersHistoryChatRepositoryImpl
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatMessage
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatModel
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatState
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatTitle
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.OrdersHistoryChatPresenter
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.OrdersHistoryChatView
import ru.zenrenix.www.utils.Utils

/**
 * The chat of a past order with its client: the screen asks the server for it through Network and
 * shows it under the day's title, oldest first, the client's lines apart from the driver's.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryChatTest {

    /**
     * Binding port 0 gives a free port; the socket is closed at once so the server process can
     * bind it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * Reading one line of the merged output blocks until the server has printed something, so the
     * test does not connect before the server is listening.
     */
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    /**
     * The same Network instance is reached through the providers below, so starting and logging it
     * in here serves the repository too.
     */
    private val network = Network.getInstance()
    /**
     * The Hilt entry point supplies the order history, chat and shift networks that the chat
     * repository is built from.
     */
    private val provider = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java)

    @Volatile private var items: List<BaseListItem> = emptyList()
    private val view = object : OrdersHistoryChatView {
        override fun renderMessages(list: List<BaseListItem>) {
            items = list
        }
        override fun showProgress(show: Boolean) = Unit
        override fun showConnectionSnackbar() = Unit
        override fun setState(state: OrdersHistoryChatState) = Unit
    }

    /**
     * Runs after each test, even a failed one, so neither the connection nor the server process
     * outlives the test.
     */
    @After
    fun stop() {
        network.stopNetwork()
        server.destroy()
    }

    @Test
    fun theClientChatOfAPastOrderComesFromTheServer() {
        // Clears any earlier auth state before the connect settings for this server are set.
        network.resetAuth()
        network.setConnectParams(
            NetworkConnectSettings(address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345"))
        )
        network.startNetwork()
        network.resetConnection()
        // Blocks until an auth result of 0 arrives and skips other values; after 15 seconds it
        // throws a timeout instead.
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()
        // the detail screen has asked for the order before it opens the chat
        provider.orderHistoryNetwork().requestOrderHistoryById(4901)

        val repository = OrdersHistoryChatRepositoryImpl(
            provider.orderHistoryNetwork(), provider.chatNetwork(), provider.shiftNetwork(), network
        )
        // Attaching the view starts loading the chat for order 4901, the same order the request
        // above asked for.
        OrdersHistoryChatPresenter(OrdersHistoryChatModel(repository, 4901L, StandardSchedulers())).attachView(view)
        val end = System.currentTimeMillis() + 10_000
        // Under Robolectric the main looper does not run posted tasks on its own. Each round idles
        // it to deliver what was posted, then sleeps 50 ms to give the network thread time.
        while (items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // If nothing arrived within ten seconds, first() throws on the empty list; if the first
        // item is not the title, the cast fails.
        assertEquals("Мария", (items.first() as OrdersHistoryChatTitle).clientName)
        val messages = items.filterIsInstance<OrdersHistoryChatMessage>()
        assertEquals(listOf("Я у подъезда", "Выхожу"), messages.map { it.text })
        // The first message is the driver's and the second the client's, in the same order as
        // their texts.
        assertEquals(
            listOf(OrdersHistoryChatPresenter.TYPE_DRIVER, OrdersHistoryChatPresenter.TYPE_CLIENT),
            messages.map { it.typeId }
        )
    }
}
