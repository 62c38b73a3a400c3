package ru.zenrenix.www.account

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.account.addbankcard.data.AddBankCardRepositoryImpl
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemType
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.tap

/** A withdrawal to a card bound at the pay gate lowers the balance that the hub shows. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalSessionTest {

    private val session = ServerSession()
    // The pay gate's stand-in where the app's setting pay_gate_url finds it.
    private val gate = PayGateProcess(8091)

    @After
    fun stop() {
        session.stop()
        gate.stop()
    }

    @Test
    fun aWithdrawalToABoundCardLowersTheBalance() {
        AddBankCardRepositoryImpl(BankCardOperationType.WITHDRAWAL, gate.api(), fake<AccountNetwork> { _, _ -> "crew101" })
            .createBankCard("9001234567", "", "5555555555554444", "IVAN IVANOV", "12/30", "123").blockingGet()
        val hub = BalanceHub(session)
        hub.clickRow(BalanceManagementAccountItemType.WITHDRAWAL)
        hub.driver.waitFor(30) {
            // The driver scrolls the list to its first card (under the title).
            (hub.view("recycler_view") as RecyclerView).scrollToPosition(1)
            hub.view("radio_button_bank_card") != null
        }
        hub.driver.type("edit_text_sum", "150")
        checkNotNull(hub.view("radio_button_bank_card")) { "no bound card; the screen shows ${hub.texts()}, ${(hub.view("recycler_view") as RecyclerView).adapter?.itemCount} rows" }.tap()
        hub.driver.waitFor(2)
        hub.view("button_withdrawal")!!.tap()
        hub.driver.waitFor(15) { hub.accountSum().startsWith("1350.00") }
        assertTrue(hub.accountSum(), hub.accountSum().startsWith("1350.00"))
    }
}
