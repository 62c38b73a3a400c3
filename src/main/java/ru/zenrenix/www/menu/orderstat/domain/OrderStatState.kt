/*
 * State of one stats page. It holds the period chips and type, the chosen date range, the figures,
 * the chart width and the server's profit and sum flags. Those flags stay empty until known, and
 * OrderStatPresenter draws nothing from the figures until both are present.
 */
package ru.zenrenix.www.menu.orderstat.domain

import java.time.LocalDate
import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum

data class OrderStatState(
    val periodItemList: List<PeriodItem>,
    val periodType: Optional<DatePeriodEnum>,
    val startDate: LocalDate,
    val finishDate: LocalDate,
    val currentItemId: Int = 0,
    val orderStat: OrderStat = OrderStat(),
    val localeSettings: LocaleSettings = LocaleSettings(),
    val useOrderProfit: Optional<Boolean> = Optional.empty(),
    val useOrdersSum: Optional<Boolean> = Optional.empty(),
    /** Set while the screen is resumed; the periods of a paused page are not shown. */
    val periodTypeSaved: Optional<DatePeriodEnum> = Optional.empty(),
    val forceSetResolutionData: Boolean = false,
    val chartsWidth: Int = 0,
)
