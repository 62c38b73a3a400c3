/*
 * Keeps the order-statistics screen state and links it to the repository: user actions send
 * requests for a period's dates, and the observe methods return repository streams that write
 * their values into the state. The starting dates come from the first checked period item, or
 * today's date if none is checked. observeOrderStat accepts a result only when its remote dates
 * equal the state's current dates. That is why getOrderStat writes the new dates into the state
 * before it sends the request. The observe methods change state only while their returned streams
 * are subscribed.
 */
package ru.zenrenix.www.menu.orderstat.domain

import io.reactivex.Observable
import java.time.LocalDate
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum
import ru.zenrenix.www.menu.orderstat.data.OrderStatRepository

class OrderStatModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrderStatRepository,
    private val periodType: DatePeriodEnum,
) : BaseModel<OrderStatState>(
    OrderStatState(
        repository.periodItemList,
        Optional.of(periodType),
        startDate = repository.periodItemList.find { it.checked }?.startDate ?: LocalDate.now(),
        finishDate = repository.periodItemList.find { it.checked }?.finishDate ?: LocalDate.now(),
    ),
    schedulers
), OrderStatInteractor {

    override fun getOrderStatDefaultPeriod() {
        repository.sendGetOrderStat(state.startDate, state.finishDate)
    }

    override fun getOrderStat(
        id: Long,
        checked: Boolean,
        ignoreEqualsDate: Boolean
    ) {
        // The Long id is narrowed with toInt to compare against the items' Int ids.
        val item = state.periodItemList.find { it.id == id.toInt() }
        // A request needs either date to differ from the current ones unless ignoreEqualsDate
        // is set. Unchecking or an unknown id never triggers one.
        if (item != null && checked &&
            (state.startDate != item.startDate || state.finishDate != item.finishDate || ignoreEqualsDate)
        ) {
            // forceSetResolutionData is set and cleared at once, so it is true only in the state
            // between these two updates.
            updateState(
                state.copy(forceSetResolutionData = true)
            )
            updateState(
                state.copy(forceSetResolutionData = false)
            )
            // Removing the remote dates and setting average to -1 marks the shown stats as not
            // belonging to the new period. The new dates are stored before the request, so the
            // filter in observeOrderStat accepts the response. For example, after a switch from a
            // week to a month, a late week response no longer matches and is dropped.
            updateState(state.copy(
                currentItemId = item.id,
                startDate = item.startDate,
                finishDate = item.finishDate,
                orderStat = state.orderStat.copy(
                    remoteStartDate = Optional.empty(),
                    remoteFinishDate = Optional.empty(),
                    average = -1f,
                ),
            ))
            repository.sendGetOrderStat(item.startDate, item.finishDate)
        }
    }

    override fun observeCalendarPeriodSelected(): Observable<PeriodItem> {
        return repository.observeCalendarPeriodSelected()
            .observeOn(schedulers.main())
            .filter { periodType == DatePeriodEnum.CALENDAR }
            .doOnNext {
                repository.sendGetOrderStat(it.startDate, it.finishDate)
                // The list is reduced to the chosen calendar period alone, so later getOrderStat
                // calls can only match that item's id.
                updateState(state.copy(
                    periodItemList = listOf(it),
                    startDate = it.startDate,
                    finishDate = it.finishDate
                ))
            }
    }

    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        return repository.observeLocaleSettings()
            .ioToMain()
            .doOnNext { settings ->
                updateState(
                    state.copy(localeSettings = settings)
                )
            }
    }

    override fun observeOrderStat(): Observable<OrderStat> {
        return repository.observeOrderStat()
            .observeOn(schedulers.main())
            .filter {
                // A result with either remote date empty is dropped. For example, with a state
                // range of 1 to 7 and a result for 1 to 14, the result is dropped.
                it.remoteStartDate.isPresent && it.remoteFinishDate.isPresent &&
                    it.remoteStartDate.get() == state.startDate && it.remoteFinishDate.get() == state.finishDate
            }
            .doOnNext {
                updateState(
                    state.copy(
                        orderStat = it,
                    )
                )
            }
    }

    override fun changePeriodType(isResumed: Boolean) {
        updateState(
            state.copy(periodTypeSaved = if (isResumed) Optional.of(periodType) else Optional.empty())
        )
    }

    override fun observeUseOrderProfit(): Observable<Boolean> {
        return repository.observeUseOrderProfit()
            .observeOn(schedulers.main())
            .doOnNext {  isUse ->
                updateState(
                    state.copy(useOrderProfit = Optional.of(isUse))
                )
            }
    }

    override fun observeUseOrdersSum(): Observable<Boolean> {
        return repository.observeUseOrdersSum()
            .observeOn(schedulers.main())
            .doOnNext {  isUse ->
                updateState(
                    state.copy(useOrdersSum = Optional.of(isUse))
                )
            }
    }

    override fun checkSelectedItem() {
        // The first pass unchecks every item except the current one and the second pass checks the
        // current one. If currentItemId matches no item, every item ends unchecked.
        val periodListUnchecked = state.periodItemList.replace({
            it.id != state.currentItemId
        }, {
            it.copy(checked = false)
        })
        val periodListChecked = periodListUnchecked.replace({
            it.id == state.currentItemId
        }, {
            it.copy(checked = true)
        })

        updateState(
            state.copy(
                periodItemList = periodListChecked
            )
        )
    }

    override fun onRenderOrderStat(width: Int) {
        // The rendered chart width is only stored here.
        updateState(
            state.copy(
                chartsWidth = width
            )
        )
    }

    override fun onCloseCalendarPeriod() {
        repository.onCloseCalendarPeriod()
    }
}
