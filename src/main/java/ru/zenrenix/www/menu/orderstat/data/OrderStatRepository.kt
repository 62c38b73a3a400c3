/*
 * Data side of a stats page. It provides the period chips and streams of the selected calendar
 * period, locale settings, stat figures and the server's profit and sum flags. It also has
 * commands to request figures for a date range and to close the calendar period.
 */
package ru.zenrenix.www.menu.orderstat.data

import io.reactivex.Observable
import java.time.LocalDate
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.menu.orderstat.domain.OrderStat
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem

interface OrderStatRepository {

    /** The chips of this page's period type, the one holding today checked. */
    val periodItemList: List<PeriodItem>

    fun observeCalendarPeriodSelected(): Observable<PeriodItem>

    fun observeLocaleSettings(): Observable<LocaleSettings>

    fun observeOrderStat(): Observable<OrderStat>

    fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate)

    fun onCloseCalendarPeriod()

    fun observeUseOrderProfit(): Observable<Boolean>

    fun observeUseOrdersSum(): Observable<Boolean>
}
