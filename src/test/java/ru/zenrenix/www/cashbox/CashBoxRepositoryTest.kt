/*
 * Checks CashBoxRepositoryImpl against CashboxServer. Commands sent with addToMap are kept under
 * the guid the server returns, and only results carrying those guids pass the filtered status
 * stream. The second test pushes settings and then a current status through the server's subjects
 * and reads the latest combined value after each push. The order of the onNext calls therefore
 * decides what each assertion sees.
 */
package ru.zenrenix.www.cashbox

import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.cashbox.data.CashBoxRepositoryImpl
import ru.zenrenix.www.core.data.network.cashbox.CashboxSettingsResponse
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState

/** The cloud cashbox as the screens see it: own commands told apart by guid, settings joined with the status. */
class CashBoxRepositoryTest {

    /**
     * A fresh server and repository are built for each test, so sent commands and the guid map
     * never carry over between tests.
     */
    private val server = CashboxServer()
    private val repository = CashBoxRepositoryImpl(server)

    private fun replenished(guid: String) =
        Optional.of<CashboxCommonState>(CashboxCommonState.CashboxReplenish(isSuccess = true, guid = guid, messageResult = "", balance = 300f))

    @Test
    fun cashInIsSentAndOnlyTheWaitedForResultsAreOwn() {
        // The server numbers guids by send count, so this command gets guid1 and the status
        // command gets guid2. The status command is sent without a sum, and it is recorded with 0.
        val own = repository.sendCashboxConstMessage(Network.CASHBOX_REPLENISH, 50f, addToMap = true)
        val status = repository.sendCashboxConstMessage(Network.CASHBOX_STATUS)
        assertEquals(listOf(Network.CASHBOX_REPLENISH to 50f, Network.CASHBOX_STATUS to 0f), server.sent)
        assertEquals(setOf(own), server.cashboxMap.keys)
        assertFalse(status in server.cashboxMap)

        // test() subscribes before any result is pushed. The subject's initial empty Optional is
        // absent from the expected list, so the filter drops it as well as the foreign guid.
        val filtered = repository.observeFilteredLastCashboxStatus().test()
        server.state.onNext(replenished(status))
        server.state.onNext(replenished(own))
        assertEquals(listOf(replenished(own)), filtered.values())

        repository.clearCashboxMap()
        assertTrue(server.cashboxMap.isEmpty())
    }

    @Test
    fun settingsCarryTheStatusOnceKnown() {
        val settings = repository.observeCashboxSettings().test()
        // The settings subject starts empty, so the combined stream's first value is already an
        // empty Optional.
        assertFalse(settings.values().last().isPresent)

        server.settings.onNext(Optional.of(CashboxSettingsResponse(useManualCashboxControl = true, useBlockAccessToOrdersIfCashboxClosed = true)))
        val unknown = settings.values().last().get()
        assertFalse(unknown.cashboxIsOpened.isPresent)
        // The balance of 250 comes from the server's fixed observeCashboxCurrentBalance. The open
        // state stays empty until a current status is pushed.
        assertEquals(250f, unknown.balance)

        server.current.onNext(Optional.of(CashboxCommonState.CashboxCurrentStatus(
            isUnknown = false, isChecked = false, isOpened = false, isError = false, isBlocked = true, isClosed = true)))
        val closed = settings.values().last().get()
        assertEquals(Optional.of(true), closed.cashboxIsClosed)
        assertTrue(closed.cashboxIsBlocked && closed.blockAccessToOrdersIfCashboxClosed)
        assertTrue(repository.getCashboxCanControl())
        assertEquals(listOf(true), repository.observeUseManualCashboxControl().take(1).toList().blockingGet())
    }
}
