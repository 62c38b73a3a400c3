/*
 * Checks that the order history repository builds one bill from a single detail item and the
 * locale settings. The test subscribes to the bill stream first, then sends the locale settings
 * and the detail, and reads the last bill emitted. The reflective proxy answers only
 * observeOrderDetailHistory, with the subject; any other network method throws
 * UnsupportedOperationException.
 */
package ru.zenrenix.www.ordershistory

import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.network.LocaleSettingsNetworkImpl
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

/** The bill of a past order: its payments and total in the service's currency, under its number and finish time. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryBillTest {

    /**
     * Nothing is pushed into this subject until the bill stream has been subscribed, so every
     * detail reaches the repository.
     */
    private val detail = BehaviorSubject.create<OrderHistoryItem>()
    private val network = Proxy.newProxyInstance(
        OrderHistoryNetwork::class.java.classLoader, arrayOf(OrderHistoryNetwork::class.java)
    ) { _, method, _ -> if (method.name == "observeOrderDetailHistory") detail else throw UnsupportedOperationException(method.name) } as OrderHistoryNetwork
    private val locale = LocaleSettingsNetworkImpl()

    @Test
    fun theChosenOrdersBillIsMadeOfItsPayments() {
        val bills = OrderHistoryRepositoryImpl(RuntimeEnvironment.getApplication(), network, locale).observeOrderHistoryBill().test()
        // The currency given here is what each formatted sum ends with, as in "300.00 руб".
        locale.receiveLocaleSettings(false, "руб")
        // 2026-01-01 09:00 UTC, in a zone three hours ahead
        detail.onNext(OrderHistoryItem(id = 42, amount = 350f, cashSum = 300f, bonusSum = 50f, finishTime = 1767258000, timeOffset = 3))

        // The stream may emit more than once, so only the bill emitted after both inputs arrived
        // is checked.
        val bill = bills.values().last()
        assertEquals(42, bill.number)
        assertEquals(LocalDateTime.of(2026, 1, 1, 12, 0), bill.date)
        // Rows come in the order cash, bonus, total. Each sum has two decimals and the currency,
        // and the total equals the item's amount of 350.
        assertEquals(
            listOf("Наличные" to "300.00 руб", "Оплата бонусами" to "50.00 руб", "Итого" to "350.00 руб"),
            bill.rows.map { it.name to it.sum }
        )
    }
}
