package ru.zenrenix.www.account

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession

/** The balance hub shows the main account's balance that the server stand-in holds (data.json's accounts). */
@RunWith(RobolectricTestRunner::class)
class BalanceHubTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theHubShowsTheMainAccountsBalance() {
        val hub = BalanceHub(session)
        assertTrue(hub.accountSum(), hub.accountSum().startsWith("1500.00"))
    }
}
