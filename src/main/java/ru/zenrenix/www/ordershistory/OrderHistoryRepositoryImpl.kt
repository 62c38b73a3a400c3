package ru.zenrenix.www.ordershistory

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.bill.OrderBillDetail
import ru.zenrenix.www.core.domain.bill.OrderBillDetailRow
import ru.zenrenix.www.core.domain.repository.OrderHistoryRepository

/**
 * The bill of the order last asked for by id in the orders history. The history messages carry no
 * bill lines, so the bill is made of the order's payment sums, as the history detail shows them.
 */
class OrderHistoryRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val localeSettingsNetwork: LocaleSettingsNetwork
) : OrderHistoryRepository {

    override fun observeOrderHistoryBill(): Observable<OrderBillDetail> =
        orderHistoryNetwork.observeOrderDetailHistory()
            .filter { it.id > 0L }
            .switchMap { item ->
                localeSettingsNetwork.observeLocaleSettings()
                    .map { toOrderBillDetail(item, it.firstOrNull()?.currencyName.orEmpty()) }
            }

    private fun toOrderBillDetail(item: OrderHistoryItem, currency: String): OrderBillDetail {
        val payments = listOf(
            R.string.s_cash to item.cashSum,
            R.string.s_cashless to item.cashlessSum,
            R.string.s_bank_card to item.bankCardSum,
            R.string.order_comment_bonus to item.bonusSum
        ).filter { it.second != 0f }
        val rows = payments.map { (name, sum) -> OrderBillDetailRow(context.getString(name), "", "", sum.format(currency)) } +
            OrderBillDetailRow(context.getString(R.string.s_summ), "", "", item.amount.format(currency))
        // The finish time in the order's own time zone (hours of offset), as the detail's title shows it
        val date = LocalDateTime.ofEpochSecond(item.finishTime + item.timeOffset * 3600L, 0, ZoneOffset.UTC)
        return OrderBillDetail(number = item.id.toInt(), date = date, rows = rows)
    }

    private fun Float.format(currency: String) = String.format(Locale.ENGLISH, "%.2f %s", this, currency.trim()).trim()
}
