package ru.zenrenix.www.Network

import android.os.Looper
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.TariffShifts
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.service.TaximeterData

/** What the server sends after a login: its settings, its tariffs (synced by the session), the driver's own tariff and his shift's script. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class ServerDataNetworkTest {

    private val session = ServerSession()
    private lateinit var service: ServiceController<TMService>

    @Before
    fun startSessionAndLogIn() {
        // The service is created before the login because the session's handlers need it;
        // startService does not keep the controller, so stop destroys it here.
        service = session.startService()
        // Blocks until the auth result is 0, and throws if that takes more than 15 s.
        session.logIn()
    }

    @After
    fun stop() {
        session.stop()
        // TariffStorage, TariffShifts and Orders are process-wide objects, so what the login and
        // the test put there is undone here.
        TariffStorage.setMyTariffId(-1)
        TariffStorage.setMyTariffShiftId(-1)
        TariffShifts.clearShifts()
        TariffStorage.clearTariffs()
        Orders.setCurrentOrder(null)
        service.destroy()
        // the session's database is the process's one: the next test syncs the tariffs again
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    /** Runs the main looper (where the tariff sync asks for each tariff) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Unlike ServerSession.waitFor, this fails the test when the 15 s pass without done
        // holding.
        assertTrue(done())
    }

    private fun fareOfAcceptedOrder(orderId: Int, tariffId: Int): Float {
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        // The taximeter computes the fare for the current order, so the order must be set before
        // the state changes.
        Orders.setCurrentOrder(OrderListItem().apply { id = orderId; tariffID = tariffId })
        taximeter.orderState = TaximeterOrderState.Accepted
        // The sum is read first; the taximeter is then turned off so that the next call starts
        // from off.
        return taximeter.sum.also { taximeter.off() }
    }

    @Test
    fun serverSettingsAreApplied() {
        // The settings flag turning true shows that the settings have arrived; the currency is
        // read only after that.
        waitFor { ServerSettings.isIdentifyAddressOnCoords() }
        assertEquals("₽", ServerSettings.getCurrencyName())
    }

    @Test
    fun tariffsComeFromTheServerAndOrdersCarryTheirTariff() {
        val orders = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java).orderNetwork()
        orders.sendGetFreeOrders()
        // Emissions of an empty list are skipped; if no non-empty list comes within 10 s,
        // blockingFirst throws.
        val free = orders.observeFreeOrders().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(1, 1, null), free.map { it.tariffId })

        // The fare can only be computed once the sync has stored tariff 1, so the test waits for
        // its name.
        waitFor { TariffStorage.getTariffName(5001, 1, "") == "Городской" }
        assertEquals(150f, fareOfAcceptedOrder(5001, free[0].tariffId!!), 0f)
    }

    @Test
    fun anOrderWithoutTariffIsChargedByTheTariffThatTheDriversShiftPicks() {
        // Tariff 0 stands for an order without a tariff. The name resolves only after the shift's
        // script has picked a synced tariff.
        waitFor { TariffStorage.getTariffName(5003, 0, "") == "Ночной" }
        assertEquals(300f, fareOfAcceptedOrder(5003, 0), 0f)
    }
}
