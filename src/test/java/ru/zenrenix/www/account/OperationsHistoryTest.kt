/*
 * Opens the hub's operations row against a ServerSession and waits up to 15 for two operation
 * titles to appear among the hub's texts, then checks that a third title is absent.
 */
package ru.zenrenix.www.account

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemType

/** The hub's operations row lists the main account's operations of the day (data.json's operations). */
@RunWith(RobolectricTestRunner::class)
class OperationsHistoryTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theOperationsOfTheDayAreListed() {
        val hub = BalanceHub(session)
        hub.clickRow(BalanceManagementAccountItemType.OPERATIONS)
        hub.driver.waitFor(15) { "Комиссия за заказ" in hub.texts() }
        assertTrue(hub.texts().toString(), hub.texts().containsAll(listOf("Пополнение картой", "Комиссия за заказ")))
        assertFalse("Смена" in hub.texts())
    }
}
