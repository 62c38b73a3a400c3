/*
 * Logs in to the Python stub server through the Network instance, first with a wrong and then with
 * the right password. It also checks that the old auth settings message is read into the right
 * fields. The stub runs on a free port per test instance, and after each test the network is
 * stopped before the stub is killed.
 */
package ru.zenrenix.www.Network

import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.utils.Utils

/** Login by password against the server stand-in: a wrong password is refused, the right one accepted. */
@RunWith(RobolectricTestRunner::class)
class NetworkLoginTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    private val network = Network.getInstance()

    @After
    fun stop() {
        network.stopNetwork()
        server.destroy()
    }

    /**
     * Each call resets auth and points the network at the stub with login 101 and the hashed
     * password. It then restarts the connection and waits up to 15 seconds for the first
     * non-negative auth result, skipping negative values.
     */
    private fun login(password: String): Int {
        network.resetAuth()
        network.setConnectParams(
            NetworkConnectSettings(
                address1 = NetworkAddressSettings("127.0.0.1", port),
                login = "101",
                passwordHash = Utils.hashString(password)
            )
        )
        network.startNetwork()
        network.resetConnection()
        return network.resultAuthSubject.filter { it >= 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()
    }

    @Test
    fun wrongPasswordIsRefusedRightOneLogsIn() {
        // A refusal gives 1 and leaves the connection to the server open.
        assertEquals(1, login("wrong"))
        assertEquals(false, network.connectState.isSuccessAuth)
        assertTrue(network.isConnectionServer())

        // Success gives 0 and also shows on the authorization network as a present, successful
        // result.
        assertEquals(0, login("12345"))
        assertTrue(network.isConnectionServer())
        val authorization = EntryPointAccessors
            .fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java)
            .authorizationNetwork()
        val result = authorization.observeAuthorizationResultType()
            .filter { it.isPresent && it.get().isSuccess }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertTrue(result.get().isSuccess)
    }

    @Test
    fun theOldAuthSettingsKeepEachFlagInItsPlace() {
        val authorization = EntryPointAccessors
            .fromApplication(RuntimeEnvironment.getApplication(), NetworkProvider::class.java)
            .authorizationNetwork()
        // accepted, login by code off, password recovery by code on, new auth type off
        authorization.recvOldAuthSettings(true, false, true, false)
        val settings = authorization.getAuthServerSettings().get()
        // The third argument's true lands on usePasswordRecoveryWithCode, and the other two fields
        // stay false.
        assertEquals(listOf(true, false, false),
            listOf(settings.usePasswordRecoveryWithCode, settings.useNewAuthType, settings.useAuthByPhoneWithCode))
    }
}
