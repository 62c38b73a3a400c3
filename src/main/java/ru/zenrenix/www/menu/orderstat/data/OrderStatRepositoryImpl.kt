/*
 * Supplies data for the order statistics screen. It builds the selectable date periods for the
 * injected period type, folds network order-stat responses into one aggregated OrderStat, and
 * adapts the locale and calendar streams. The period list is rebuilt from the current clock on
 * every read of periodItemList, so callers always get dates relative to now. A chosen period's
 * dates go out through sendGetOrderStat, and the result arrives later on observeOrderStat.
 * Calendar selections come from DashboardCalendarSource and become a single item through the same
 * helper used for the CALENDAR case.
 */
package ru.zenrenix.www.menu.orderstat.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.text.DateFormatSymbols
import java.util.Locale
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.presentation.extensions.withZeroPrefix
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.core.data.DashboardCalendarSource
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum
import ru.zenrenix.www.menu.orderstat.domain.OrderStat
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem

/**
 * The injected periodType decides which branch of periodItemList runs, so one instance only ever
 * produces one kind of period list.
 */
class OrderStatRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val periodType: DatePeriodEnum,
    private val appPreference: AppPreference,
    private val dashboardCalendarSource: DashboardCalendarSource,
    private val orderStatNetwork: OrderStatNetwork,
    private val localeSettings: LocaleSettingsDao,
) : OrderStatRepository {

    /**
     * Short day.month form used in week titles, e.g. "06.05 - 12.05".
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM")
    /**
     * Day plus full month name, formatted in the default locale, for calendar-range titles.
     */
    private val calendarPeriodFormatter = DateTimeFormatter.ofPattern("dd MMMM")
    /**
     * Fixed month names used instead of the locale's names whenever Russian is chosen or detected;
     * indexed by month - 1.
     */
    private val monthRuList = listOf(
        "Январь",
        "Февраль",
        "Март",
        "Апрель",
        "Май",
        "Июнь",
        "Июль",
        "Август",
        "Сентябрь",
        "Октябрь",
        "Ноябрь",
        "Декабрь"
    )

    /**
     * A getter with no backing field, so each access recomputes the list from LocalDateTime.now().
     * For DAY, WEEK and MONTH the items run from the start of the month or year up to the current
     * one.
     */
    override val periodItemList: List<PeriodItem> get() {
        val itemList = mutableListOf<PeriodItem>()
        // The 13th name is empty (for 13-month calendars), so only the named months count.
        val monthCount = DateFormatSymbols().months.count { it.isNotEmpty() }
        // Midnight on the first day of the current month; its date is the start of the first week
        // period.
        val currentDate = LocalDateTime.now().run {
            val year = this.year
            val month = this.monthValue
            LocalDateTime.of(year, month, 1, 0, 0)
        }
        val currentMonthDayCount = currentDate.toLocalDate().lengthOfMonth()
        val currentMonth = LocalDateTime.now().monthValue

        when (periodType) {
            DatePeriodEnum.DAY -> {

                // One item per day from the 1st through today, with id equal to the day number and
                // a start equal to its finish. Only today's item is checked, so on the 9th there
                // are nine items and item 9 is checked.
                LocalDate.of(LocalDateTime.now().year, currentMonth, 1).let { firstDayOfMonth ->
                    var startDay = firstDayOfMonth
                    (1..LocalDate.now().dayOfMonth).forEach { dayOfMonth ->
                        itemList.add(
                            PeriodItem(
                                id = dayOfMonth,
                                checked = (dayOfMonth == LocalDate.now().dayOfMonth),
                                title = dayOfMonth.toString().withZeroPrefix(),
                                startDate = startDay,
                                finishDate = startDay,
                            )
                        )
                        // Advanced by hand so startDate stays in step with dayOfMonth.
                        startDay = startDay.plusDays(1)
                    }
                }
            }
            // Splits the month into a leading partial week ending on Sunday, then full
            // Monday-to-Sunday weeks, then a trailing remainder. It returns as soon as it adds the
            // period that contains today, so weeks after today never appear.
            DatePeriodEnum.WEEK -> {

                LocalDate.of(
                    LocalDateTime.now().year,
                    currentMonth, 1
                ).let { firstDayOfMonth ->

                    val firstDayOfWeekValue = LocalDate.of(
                        LocalDateTime.now().year,
                        currentMonth, // monthValue
                        1 // dayOfMonth
                    ).dayOfWeek.value
                    // ISO day values run from Monday = 1 to Sunday = 7. If the 1st is a Wednesday
                    // (3), this is 4 and the first period is the 1st–5th; if the 1st is a Sunday,
                    // it is 0 and the first period is one day.
                    val daysBeforeFirstSunday = DayOfWeek.SUNDAY.value - firstDayOfWeekValue

                    val firstPeriodStartDate = currentDate.toLocalDate()
                    val firstPeriodFinishDate =
                        firstPeriodStartDate.plusDays(daysBeforeFirstSunday.toLong())
                    val firstPeriod = PeriodItem(
                        id = 1,
                        checked = (LocalDate.now()
                            .isAfter(firstPeriodStartDate.minusDays(1)) && LocalDate.now()
                            .isBefore(firstPeriodFinishDate.plusDays(1))),
                        title = "${dateFormatter.format(firstPeriodStartDate)} - ${
                            dateFormatter.format(
                                firstPeriodStartDate.plusDays(daysBeforeFirstSunday.toLong())
                            )
                        }",
                        startDate = firstPeriodStartDate,
                        finishDate = firstPeriodFinishDate,
                    )
                    itemList.add(firstPeriod)
                    // Today falls in the first partial week, so the list holds just this item.
                    if (firstPeriod.checked) return itemList

                    // Days left after the first period, modulo 7. In a 31-day month starting on
                    // Wednesday, 31 - 5 = 26 days remain: 3 full weeks and 5 leftover days.
                    val daysAfterFirstFullWeek =
                        (currentMonthDayCount - (daysBeforeFirstSunday + 1)) % 7 // days

                    // The Monday right after the first Sunday, e.g. the 6th in the example above.
                    // The Int sum is widened to Long.
                    var periodStartDate = firstPeriodStartDate.plusDays(daysBeforeFirstSunday + 1.toLong())
                    var periodFinishDate = periodStartDate.plusDays(6)

                    (1..(currentMonthDayCount - (daysBeforeFirstSunday + 1)) / 7).forEach { index ->
                        val item = PeriodItem(
                            id = 1 + index,
                            checked = (LocalDate.now()
                                .isAfter(periodStartDate.minusDays(1)) && LocalDate.now()
                                .isBefore(periodFinishDate.plusDays(1))),
                            title = "${dateFormatter.format(periodStartDate)} - ${dateFormatter.format(periodStartDate.plusDays(6.toLong()))}",
                            startDate = periodStartDate,
                            finishDate = periodFinishDate,
                        )
                        itemList.add(item)
                        if (item.checked) return itemList
                        periodStartDate = periodStartDate.plusDays(7)
                        periodFinishDate = periodFinishDate.plusDays(7)
                    }

                    // In the example, after three weeks (6–12, 13–19, 20–26) periodStartDate is
                    // the 27th, and the tail period ends at 27 + 5 - 1 = the 31st.
                    if (daysAfterFirstFullWeek > 0) {
                        periodFinishDate = periodStartDate.plusDays(daysAfterFirstFullWeek.toLong() - 1)
                        val item = PeriodItem(
                            id = (itemList.lastOrNull()?.id ?: 0) + 1,
                            checked = (LocalDate.now()
                                .isAfter(periodStartDate.minusDays(1)) && LocalDate.now()
                                .isBefore(periodFinishDate.plusDays(1))),
                            title = "${dateFormatter.format(periodStartDate)} - ${dateFormatter.format(periodStartDate.plusDays(daysAfterFirstFullWeek.toLong() - 1))}",
                            startDate = periodStartDate,
                            finishDate = periodFinishDate,
                        )
                        itemList.add(item)
                        if (item.checked) return itemList
                    }
                }

            }
            // One item per month from January through the current month. Each item spans the first
            // to the last day of its month in the current year, and only the current month is
            // checked.
            DatePeriodEnum.MONTH -> {

                val currentYear = LocalDateTime.now().year
                var problemStartDate = LocalDate.of(currentYear, 1, 1)
                // Day count of January. It is updated after each item so the next finishDate
                // reflects that month's length, including 29 days for February in a leap year.
                var problemFinishDate = problemStartDate.withMonth(1).lengthOfMonth()

                val configurationLang = appPreference.lang

                (1..currentMonth).forEach { month ->
                    val item = PeriodItem(
                        id = month,
                        checked = (currentMonth == month),
                        title = when {
                            // When "default" is chosen, the device language decides: Russian uses
                            // the fixed list, and anything else uses the default-locale month
                            // names.
                            configurationLang.equals("default", true) -> {
                                when {
                                    Locale.getDefault().language.equals("Ru", true) -> {
                                        monthRuList[month - 1]
                                    }
                                    else -> {
                                        DateFormatSymbols().months[month - 1]
                                    }
                                }
                            }
                            configurationLang.equals("Ru", true) -> {
                                monthRuList[month - 1]
                            }
                            else -> {
                                DateFormatSymbols().months[month - 1]
                            }
                        },
                        startDate = problemStartDate,
                        finishDate = problemStartDate.plusDays(problemFinishDate - 1L),
                    )
                    itemList.add(item)

                    // Start moves to the next month first; withMonth(month + 1) then names that
                    // same month, whose length sets the next item's end.
                    problemStartDate = problemStartDate.plusMonths(1)
                    // Skipped when month equals the locale's month count, because withMonth(13)
                    // would throw a DateTimeException.
                    if (month != monthCount) {
                        problemFinishDate = problemStartDate.withMonth(month + 1).lengthOfMonth()
                    }
                }
            }
            // Before any user selection, the calendar mode shows a single-day range for today.
            DatePeriodEnum.CALENDAR -> {
                val today = LocalDate.now()
                itemList.add(getCalendarPeriodItem(today, today))
            }
        }

        return itemList
    }

    /**
     * Each calendar selection arrives as a pair of (start, finish) dates and is turned into the
     * single calendar item.
     */
    override fun observeCalendarPeriodSelected(): Observable<PeriodItem> =
        dashboardCalendarSource.observeCalendarPeriod()
            .map { datePeriod -> getCalendarPeriodItem(datePeriod.first, datePeriod.second) }

    override fun observeLocaleSettings(): Observable<LocaleSettings> =
        localeSettings.observeLocaleSettings().map { dbSettings ->
            dbSettings.toLocaleSettings().run {
                // When the stored currency name matches this literal, ignoring case, the localized
                // s_rub resource text replaces it. Any other name is kept, and the rest of the
                // settings come from toLocaleSettings unchanged.
                val currencyName = if (dbSettings.currencyName.equals("руб", true))
                    context.getString(R.string.s_rub)
                else
                    dbSettings.currencyName
                copy(currencyName = currencyName)
            }
        }

    override fun observeOrderStat(): Observable<OrderStat> = orderStatNetwork.observeOrderStat()
        .map { orderStatResponse ->
            with(orderStatResponse) {
                // Summed minutes are converted to milliseconds for Duration. For example, 1565
                // minutes gives 1 day, 2 hours and 5 minutes.
                val totalMinutes = orderStatList.sumOf { it.ordersTotalMinutes }.toLong().times(60 * 1000)
                val duration = Duration.ofMillis(totalMinutes)
                val days = duration.toDays()
                val hours = duration.minusDays(days).toHours()
                val minutes = duration.minusDays(days).minusHours(hours).toMinutes()

                // Only nonzero units are included, each followed by its localized label. Trimming
                // removes the trailing space, and a total of zero minutes yields "0".
                val durationTotal = "${
                    when {
                        days > 0 -> "$days ${context.getString(R.string.s_format_day)} "
                        else -> ""
                    }
                }${
                    when {
                        hours > 0 -> "$hours ${context.getString(R.string.s_hour)} "
                        else -> ""
                    }
                }${
                    when {
                        minutes > 0 -> "$minutes ${context.getString(R.string.s_min)}"
                        else -> ""
                    }
                }".trim().ifBlank { "0" }

                // Amounts are summed as Float across every entry in orderStatList.
                val ordersSum = orderStatList.map { orderStat -> orderStat.ordersSum }.toFloatArray().sum()
                val ordersChange = orderStatList.map { orderStat -> orderStat.ordersChange }.toFloatArray().sum()
                val tax = orderStatList.map { orderStat -> orderStat.partnerOrderTax }.toFloatArray().sum()
                val otherOperationsSum = orderStatList.map { it.otherOperationsSum }.sum()
                val tipsSum = orderStatList.map { it.tipsSum }.sum()

                // Profit is sum minus change minus tax, plus other operations and tips; for
                // example, 1000 - 50 - 100 + 20 + 30 = 900. The response's startDate and
                // finishDate are wrapped in Optional.of.
                return@map OrderStat(
                    remoteStartDate = Optional.of(startDate),
                    remoteFinishDate = Optional.of(finishDate),
                    ordersCount = orderStatList.sumOf { it.ordersCount },
                    ordersSum = ordersSum,
                    ordersProfit = ordersSum - ordersChange - tax + otherOperationsSum + tipsSum,
                    ordersChange = ordersChange,
                    partnerOrdersTax = tax,
                    ordersTotalDistance = orderStatList.map { orderStat -> orderStat.ordersTotalDistance }.toFloatArray().sum(),
                    ordersTotalTime = durationTotal,
                    driverRefusalsCount = orderStatList.sumOf { it.driverRefusalsCount },
                    otherOperationsSum = otherOperationsSum,
                    tipsSum = tipsSum
                )
            }
        }

    override fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate) {
        // Fire-and-forget request; the result is delivered later through observeOrderStat.
        orderStatNetwork.sendGetOrderStat(startDate, finishDate)
    }

    override fun onCloseCalendarPeriod() {
        dashboardCalendarSource.onCloseCalendarPeriod()
    }

    /**
     * distinctUntilChanged stops consecutive repeats of the same flag from reaching subscribers.
     */
    override fun observeUseOrderProfit(): Observable<Boolean> = orderStatNetwork.observeUseOrderProfit().distinctUntilChanged()
    override fun observeUseOrdersSum(): Observable<Boolean> = orderStatNetwork.observeUseOrdersSum().distinctUntilChanged()

    /**
     * For a one-day range the title is a single date, otherwise "start - finish". The item is
     * always built with the same fixed leading arguments whatever dates are passed.
     */
    private fun getCalendarPeriodItem(startDate: LocalDate, finishDate: LocalDate): PeriodItem {
        val title = if (startDate != finishDate) {
            "${calendarPeriodFormatter.format(startDate)} - ${calendarPeriodFormatter.format(finishDate)}"
        } else calendarPeriodFormatter.format(startDate)
        return PeriodItem(1, true, true, title, startDate, finishDate)
    }
}
