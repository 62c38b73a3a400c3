/*
 * Wires LeaseContractController to the app's lease network from the Hilt entry point, an in-memory
 * Room database and Base64FileProviderImpl; onCreate starts the controller. An empty answer is
 * first fed straight to receiveLeaseContract, with no connection. Then a python3 server script is
 * launched on a free port, the app logs in, and contract 42 and meeting logo 42 are requested over
 * the socket. The IO scheduler is replaced by trampoline so saves run on the delivering thread.
 * close() undoes the static logo, network, process, database and Rx plugins.
 */
package ru.zenrenix.www.order.controller

import androidx.room.Room
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.Orders
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.presentation.file.Base64FileProviderImpl
import ru.zenrenix.www.order.controller.leasecontract.LeaseContractController
import ru.zenrenix.www.utils.Utils

/**
 * An order's documents from the server stand-in: the lease contract asked for from the order's menu
 * is kept as the order's PDF, which the app's file provider hands to a PDF viewer; the meeting sign's
 * picture is kept for the sign screen.
 */
@RunWith(RobolectricTestRunner::class)
class LeaseContractControllerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * ServerSocket(0) lets the OS choose a free port and is closed at once, so the script can bind
     * that port.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    private val network = Network.getInstance()

    @After
    fun close() {
        // The logo is held statically in Orders, so it is cleared to keep it from reaching later
        // tests.
        Orders.setMeetingLogo(null)
        network.stopNetwork()
        server.destroy()
        db.close()
        RxJavaPlugins.reset()
    }

    @Test
    fun theContractBecomesTheOrdersPdfAnEmptyOneIsNotKeptAndTheSignsPictureComes() {
        // Set before the controller subscribes, so its saves run synchronously.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val leaseNetwork = EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).leaseContractNetwork()
        LeaseContractController(leaseNetwork, Base64FileProviderImpl(app), db.getLeaseContractDao()).onCreate()

        // an empty answer (no contract) is not kept
        leaseNetwork.sendGetLeaseContract(43, true)
        // Delivers an empty answer directly; nothing should be stored for order 43.
        leaseNetwork.receiveLeaseContract("")
        assertNull(db.getLeaseContractDao().getContract(43, true))

        network.resetAuth()
        network.setConnectParams(
            NetworkConnectSettings(address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345"))
        )
        network.startNetwork()
        network.resetConnection()
        // Waits up to 15 s for auth result 0; on timeout blockingFirst throws and the test fails.
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()

        leaseNetwork.sendGetLeaseContract(42, true)
        val uri = db.getLeaseContractDao().observeOrderContract(42, true).timeout(15, TimeUnit.SECONDS).blockingFirst().file!!
        // The saved file is a content URI of the app's provider named LeaseContract_<order
        // id>.pdf.
        assertEquals("ru.zenrenix.www.provider" to "LeaseContract_42.pdf", uri.authority to uri.lastPathSegment)
        // The file lies in the external cache if there is one, otherwise in the internal cache, so
        // both are checked.
        val file = listOfNotNull(app.externalCacheDir, app.cacheDir).map { File(it, "LeaseContract_42.pdf") }.first { it.exists() }
        // "%PDF" is the header every PDF file starts with.
        assertEquals("%PDF", file.readText().take(4))

        network.sendGetMeetingLogo(42)
        val end = System.currentTimeMillis() + 15_000
        // The logo arrives only in static state with nothing to observe, so it is polled every 50
        // ms for up to 15 s.
        while (Orders.getCurrentLogo() == null && System.currentTimeMillis() < end) Thread.sleep(50)
        // Bytes 1 to 3 of a PNG file spell "PNG".
        assertEquals(42 to "PNG", Orders.getCurrentLogo().id to String(Orders.getCurrentLogo().data, 1, 3))
    }
}
