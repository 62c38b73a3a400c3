/*
 * Keeps the order history list state, and filters, sorts and stores what the repository returns. A
 * request picks a day, which defaults to today's midnight as a seconds value, and initialises the
 * network before sending. Results arrive through loadOrdersHistory, which applies the state's
 * filter and order. The connection, history length and order settings streams each write their
 * latest value into the state on the main thread, where the getters read it.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.domain

import io.reactivex.Observable
import java.time.LocalDate
import java.util.Calendar
import java.util.Collections
import java.util.Date
import javax.inject.Inject
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.ordershistory.ordershistorylist.data.OrdersHistoryListRepository
import ru.zenrenix.www.ordershistory.utils.NumberUtils

class OrdersHistoryListModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrdersHistoryListRepository,
    private val orderSettingsRepository: OrderSettingsRepository
) : BaseModel<OrdersHistoryState>(
    OrdersHistoryState(),
    schedulers
), OrdersHistoryListInteractor {

    override fun loadOrdersHistory(): Observable<ArrayList<OrderHistoryItem>> {
        return repository.loadOrdersHistory()
            .flatMap { Observable.just(filterResult(it)) }
            .observeOn(schedulers.main())
            .doOnNext {
                // Stores the filtered and sorted list, not the raw one.
                updateState(getState().copy(historyItems = it))
            }
    }

    override fun sendOrdersHistoryReq(onDay: Int?) {
        // A null day means today, and the chosen day is saved to state before the request goes
        // out.
        val selectedDay = onDay ?: getCurrentDay()
        updateState(getState().copy(date = selectedDay))
        repository.initOrderListHistoryNetwork()
        repository.sendOrdersHistoryReq(selectedDay)
    }

    override fun getServerTimeOffset(): Int = repository.serverTimeOffset

    override fun getServerTimeZone(): Int = repository.serverTimeZone

    override fun observeIsConnected(): Observable<Boolean> {
        return repository.observeIsConnected()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(getState().copy(connected = it))
            }
    }

    override fun getCurrentState(): OrdersHistoryState = getState()

    override fun setCurrentState(state: OrdersHistoryState) {
        updateState(state)
    }

    override fun observeOrderHistoryDaysLength(): Observable<Int> {
        return repository.observeOrderHistoryDaysLength()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(getState().copy(historyDaysLength = it))
            }
    }

    override fun getOrderHistoryDaysLength(): Int = getState().historyDaysLength

    override fun setLoadingInProgress(inProgress: Boolean) {
       updateState(getState().copy(loadingInProgress = inProgress))
    }

    override fun isLoadingInProgress(): Boolean = getState().loadingInProgress

    override fun observeOrderSettings(): Observable<OrderSettings> {
        return orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext {
                updateState(getState().copy(orderSettings = it))
            }
    }

    override fun getOrderSettings(): OrderSettings? = getState().orderSettings

    override fun isInetConnected(): Boolean = getState().connected

    override fun initOrderListHistoryNetwork() {
        repository.initOrderListHistoryNetwork()
    }

    private fun filterResult(history: ArrayList<OrderHistoryItem>): ArrayList<OrderHistoryItem> {
        // An empty list is returned as the same instance, with no filtering or sorting.
        if (history.isEmpty()) {
            return history
        }
        val filter: StateFilter? = getState().filter
        val order: TimeAmountOrder? = getState().order
        val result: ArrayList<OrderHistoryItem> = arrayListOf()
        for (i in history.indices) {
            val item = history[i]
            // CANCELED keeps items whose isCompletedOrder is false. With a null filter, no branch
            // matches and the result is empty.
            if (filter == StateFilter.CANCELED && !item.isCompletedOrder
                || filter == StateFilter.COMPLETED && item.isCompletedOrder
            ) {
                result.add(item)
            } else if (filter == StateFilter.ALL) {
                result.add(item)
            }
        }
        // A null order leaves the items in the order the repository gave. Collections.sort is
        // stable, so equal items also keep that order.
        when (order) {
            TimeAmountOrder.TIME_ASCENDANT -> Collections.sort(result, HistoryItemDateAscComparator())
            TimeAmountOrder.TIME_DESCENDANT -> Collections.sort(result, HistoryItemDateDescComparator())
            TimeAmountOrder.AMOUNT_ASCENDANT -> Collections.sort(result, HistoryItemAmountAscComparator())
            TimeAmountOrder.AMOUNT_DESCENDANT -> Collections.sort(result, HistoryItemAmountDescComparator())
            else -> Unit
        }
        return result
    }

    private fun getCurrentDay(): Int {
        // The month is passed zero-based because Calendar.MONTH counts from 0.
        return yearMonthDay2UnixTime(
            LocalDate.now().year,
            LocalDate.now().month.value - 1,
            LocalDate.now().dayOfMonth
        )
    }

    // Convert the year, month and day of month to the unix time by Time Zone
    private fun yearMonthDay2UnixTime(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        // clear() zeroes the time fields, so the result is that day's local midnight.
        calendar.clear()
        calendar[Calendar.MONTH] = month
        calendar[Calendar.YEAR] = year
        calendar[Calendar.DAY_OF_MONTH] = day
        return date2UnixTime(calendar.time)
    }

    // convert Date to the unix time by Time zone
    // timestamp is UTC. We need translate to time Zone. For this purpose we need value time offset.
    fun date2UnixTime(time: Date): Int {
        // getTimezoneOffset gives minutes as UTC minus local time. At UTC+3 it is -180, so
        // timeZoneSec is -10800 and 10800 seconds are added. That moves local midnight, which is
        // 21:00 UTC the day before, onto 00:00 UTC of the same calendar day.
        val timeZoneSec = time.timezoneOffset * 60
        return (time.time / 1000 - timeZoneSec).toInt()
    }

    // Class for History comparison
    private class HistoryItemDateAscComparator : Comparator<OrderHistoryItem> {
        override fun compare(o1: OrderHistoryItem, o2: OrderHistoryItem): Int {
            // Earliest finishTime first.
            return o1.finishTime.compareTo(o2.finishTime)
        }
    }

    private class HistoryItemDateDescComparator : Comparator<OrderHistoryItem> {
        override fun compare(o1: OrderHistoryItem, o2: OrderHistoryItem): Int {
            // Arguments swapped, so the latest finishTime comes first.
            return o2.finishTime.compareTo(o1.finishTime)
        }
    }

    private class HistoryItemAmountAscComparator : Comparator<OrderHistoryItem> {
        override fun compare(o1: OrderHistoryItem, o2: OrderHistoryItem): Int {
            // Ranks items by NumberUtils.getClearProfit of completion flag, amount and additional
            // sum, not by the raw amount.
            return NumberUtils.getClearProfit(
                o1.isCompletedOrder,
                o1.amount,
                o1.additionalOperSum
            ).compareTo(
                NumberUtils.getClearProfit(
                    o2.isCompletedOrder,
                    o2.amount,
                    o2.additionalOperSum
                )
            )
        }
    }

    private class HistoryItemAmountDescComparator : Comparator<OrderHistoryItem> {
        override fun compare(o1: OrderHistoryItem, o2: OrderHistoryItem): Int {
            // Same ranking as the ascending comparator with the arguments swapped, so the largest
            // profit comes first.
            return NumberUtils.getClearProfit(
                o2.isCompletedOrder,
                o2.amount,
                o2.additionalOperSum
            ).compareTo(
                NumberUtils.getClearProfit(
                    o1.isCompletedOrder,
                    o1.amount,
                    o1.additionalOperSum
                )
            )
        }
    }
}
