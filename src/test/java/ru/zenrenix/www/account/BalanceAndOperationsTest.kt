/*
 * Builds the balance hub and the operations history from their presenters and models over fake
 * networks that answer by method name, plus a PayGateProcess for the replenish side. View calls
 * are recorded by a shared Screen, and the tests read the arguments of those calls. The balance
 * tests check which management rows appear, and with which status, depending on whether the gate's
 * port answers. The operations test checks the order of the rows, the day's total, filtering and
 * resetting. io runs on real threads and main is trampoline, so view calls arrive from background
 * threads and every check first waits through screen.until.
 */
package ru.zenrenix.www.account

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.ServerSocket
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.account.balance.data.BalanceRepositoryImpl
import ru.zenrenix.www.account.balance.domain.BalanceModel
import ru.zenrenix.www.account.balance.presentation.BalancePresenter
import ru.zenrenix.www.account.balance.presentation.BalanceView
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItem
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemStatus
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemType
import ru.zenrenix.www.account.operations.data.OperationsRepositoryImpl
import ru.zenrenix.www.account.operations.domain.OperationSort
import ru.zenrenix.www.account.operations.domain.OperationTypeFilter
import ru.zenrenix.www.account.operations.domain.OperationsModel
import ru.zenrenix.www.account.operations.presentation.OperationsPresenter
import ru.zenrenix.www.account.operations.presentation.OperationsView
import ru.zenrenix.www.account.operations.presentation.adapter.OperationItem
import ru.zenrenix.www.account.operations.presentation.adapter.OperationsDateItem
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.account.AccountFullResponse
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountOperationResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationTypeResponse
import ru.zenrenix.www.core.data.network.account.AccountOperationsSettingsResponse
import ru.zenrenix.www.core.data.network.account.AccountReplenishSettingsResponse
import ru.zenrenix.www.core.data.network.account.AccountWithdrawalSettingsResponse
import ru.zenrenix.www.core.data.network.account.VirtualAccountSettingsResponse
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistorySettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** The balance hub offers what the server and the pay gate allow; the operations history filters and sorts by type and date. */
@RunWith(RobolectricTestRunner::class)
class BalanceAndOperationsTest {

    /**
     * One gate per test instance, stopped after each test.
     */
    private val gate = PayGateProcess()

    @After
    fun stop() = gate.stop()

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.io()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * The tests read calls as argument lists keyed by view method name: index 0 is the first
     * argument, and the renderChipResetToDefault checks show that a later call replaces an earlier
     * one.
     */
    private val screen = Screen()
    private val calls = screen.calls

    private fun waitFor(done: () -> Boolean) = screen.until(done)

    /**
     * Account 1 holds 300 and account 2 holds 50. The three operations are all dated today, at
     * 9:00, 11:00 and 10:00, with ids 1, 2 and 3. The request calls return Unit, and any name not
     * listed throws, which fails the test.
     */
    private val accountNetwork = fake<AccountNetwork> { name, _ ->
        when (name) {
            "getMarketCrewId" -> "crew5"
            "requestAccounts", "requestAccountOperations" -> Unit
            "observeAccounts" -> Observable.just(listOf(AccountFullResponse(1, 300f, true, "Основной"), AccountFullResponse(2, 50f, false, "Бонусный")))
            "observeWithdrawalSettings" -> Observable.just(AccountWithdrawalSettingsResponse(true, 100f, 5000f, ""))
            "observeReplenishSettings" -> Observable.just(AccountReplenishSettingsResponse(isEnabled = true, isLifePayEnabled = false))
            "observeAccountOperationsSettings" -> Observable.just(AccountOperationsSettingsResponse(isActive = true))
            "observeTerminalAccounts" -> Observable.just(emptyList<Any>())
            "observeVirtualAccountSettings" -> Observable.just(VirtualAccountSettingsResponse(true))
            "observeAccountOperations" -> Observable.just(listOf(
                AccountOperationResponse(1, LocalDate.now().atTime(9, 0), AccountOperationTypeResponse.REPLENISH, "Пополнение", 500f, false, 0, ""),
                AccountOperationResponse(2, LocalDate.now().atTime(11, 0), AccountOperationTypeResponse.WITHDRAWAL, "Комиссия", 30f, false, 77, ""),
                AccountOperationResponse(3, LocalDate.now().atTime(10, 0), AccountOperationTypeResponse.REPLENISH, "Заказ", 200f, true, 76, "")
            ))
            else -> throw UnsupportedOperationException(name)
        }
    }
    /**
     * Every method of the locale fake answers RUB, and the currency shown for an account comes
     * from here.
     */
    private val locale = fake<LocaleSettingsNetwork> { _, _ -> Observable.just(listOf(LocaleSettingsResponse(currencyName = "RUB"))) }

    /**
     * Before the first renderManagementItems call this returns an empty list, and it keeps only
     * the account rows among the rendered items.
     */
    @Suppress("UNCHECKED_CAST")
    private fun managementItems() =
        (calls["renderManagementItems"]?.get(0) as List<BaseListItem>? ?: emptyList()).filterIsInstance<BalanceManagementAccountItem>()

    /**
     * The port is a parameter so that a test can point the pay-gate api at a port where nothing
     * listens. Attaching the view immediately starts the loading.
     */
    private fun balancePresenter(gatePort: Int) =
        BalancePresenter(BalanceModel(schedulers, BalanceRepositoryImpl(accountNetwork, locale, gate.api(gatePort)))).also { it.attachView(screen.view<BalanceView>()) }

    @Test
    fun theHubOffersTheAllowedRowsAndOpensThemForTheChosenAccount() {
        val presenter = balancePresenter(gate.port)
        // Waits until no row is IN_PROGRESS. With an empty list, none is already true.
        waitFor { managementItems().none { it.status == BalanceManagementAccountItemStatus.IN_PROGRESS } }

        assertEquals(
            listOf(BalanceManagementAccountItemType.OPERATIONS, BalanceManagementAccountItemType.REPLENISH, BalanceManagementAccountItemType.WITHDRAWAL,
                BalanceManagementAccountItemType.VIRTUAL_CARD, BalanceManagementAccountItemType.SAFE_DEAL),
            managementItems().map { it.type }
        )
        assertEquals(0, calls["renderAccounts"]!![1])

        // Selects account id 2, so the replenish screen opens with id 2 and sum 50, plus RUB from
        // the locale fake.
        presenter.onAccountChanged(2)
        presenter.onManagementItemClick(BalanceManagementAccountItemType.REPLENISH)
        val account = calls["showReplenish"]!![0] as AccountParcelable
        assertEquals(listOf<Any>(2L, 50f, "RUB"), listOf(account.id, account.sum, account.currency))
    }

    @Test
    fun anUnreachablePayGateMarksItsRowsAsFailed() {
        // The socket is closed right after its port is read, so the gate api has nothing to reach
        // there. The server-side OPERATIONS row succeeds while REPLENISH, which also needs the
        // gate, ends in ERROR.
        balancePresenter(ServerSocket(0).use { it.localPort })
        waitFor { managementItems().none { it.status == BalanceManagementAccountItemStatus.IN_PROGRESS } }
        assertEquals(
            mapOf(BalanceManagementAccountItemType.OPERATIONS to BalanceManagementAccountItemStatus.SUCCESS,
                BalanceManagementAccountItemType.REPLENISH to BalanceManagementAccountItemStatus.ERROR),
            managementItems().take(2).associate { it.type to it.status }
        )
    }

    @Test
    fun operationsAreFilteredByTypeAndSortedByDate() {
        val orderSettings = fake<OrderSettingsNetwork> { _, _ -> Observable.just(NetworkHolder(OrderSettingsResponse(isOrderIdEnabled = true), false)) }
        // getServerTimeOffset answers 0, and every other method answers the history settings.
        val orderHistory = fake<OrderHistoryNetwork> { name, _ ->
            if (name == "getServerTimeOffset") 0 else Observable.just(OrderHistorySettingsResponse(isOrderHistoryEnabled = true))
        }
        val model = OperationsModel(schedulers, Account(1, "Основной", 300f, true, "RUB"), LocalDate.now(), -1,
            OperationsRepositoryImpl(accountNetwork, locale, orderSettings, orderHistory))
        val presenter = OperationsPresenter(model)
        presenter.attachView(screen.view<OperationsView>())
        // Waits until renderList has been called with a non-empty list.
        waitFor { calls["renderList"]?.get(0).let { it is List<*> && it.isNotEmpty() } }

        @Suppress("UNCHECKED_CAST")
        fun shown() = (calls["renderList"]!![0] as List<BaseListItem>)
        // By default the newest comes first: 11:00 (id 2), 10:00 (id 3), 9:00 (id 1). All three
        // fall on one day, so there is a single date header, whose total is 500 + 200 - 30 = 670,
        // with the withdrawal subtracted.
        assertEquals(listOf(2L, 3L, 1L), shown().filterIsInstance<OperationItem>().map { it.id })
        assertEquals(670.0, shown().filterIsInstance<OperationsDateItem>().single().totalSum, 0.001)

        // Keeping only REPLENISH in ascending order leaves 9:00 (id 1), then 10:00 (id 3), and the
        // reset chip is rendered as shown.
        presenter.onFilterDialogResult(OperationTypeFilter.REPLENISH, OperationSort.ASC_DATE)
        assertEquals(listOf(1L, 3L), shown().filterIsInstance<OperationItem>().map { it.id })
        assertEquals(listOf<Any?>(true), calls["renderChipResetToDefault"])

        // The reset restores all three operations and hides the chip again.
        presenter.onResetFiltersAndSortClick()
        assertEquals(3, shown().filterIsInstance<OperationItem>().size)
        assertEquals(listOf<Any?>(false), calls["renderChipResetToDefault"])
    }
}
