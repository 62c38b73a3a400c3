/*
 * Moxy presenter for one day of order history. On first attach it subscribes to order settings,
 * the day count, the connection state and day lists, then requests the day held in the current
 * state. A shared loading flag ties these together: sendOrdersHistoryReq sets it, and the first
 * list or an error clears it. Lists and connection changes that arrive while the flag is clear are
 * ignored. The presenter also offers the formatting and measuring helpers the screen's rows use.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryListInteractor
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryHeaderItem
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryOrderItem
import ru.zenrenix.www.ordershistory.utils.DayTimeUtils
import ru.zenrenix.www.ordershistory.utils.NumberUtils

@InjectViewState
class OrdersHistoryListPresenter @Inject constructor(
    interactor: OrdersHistoryListInteractor
) : BasePresenter<OrdersHistoryState, OrdersHistoryListView, OrdersHistoryListInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The settings and day-count subscriptions only log errors, and their emitted values are
        // not used in this presenter.
        disposeOnDestroy(
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderHistoryDaysLength().subscribeBy(onError = LogUtils::error),
            interactor.observeIsConnected().subscribeBy(onNext = ::onConnectionChanged, onError = LogUtils::error),
            interactor.loadOrdersHistory().subscribeBy(onNext = ::onHistoryItems, onError = ::onHistoryItemsFailure)
        )
        // Runs after the subscriptions, so a subscriber is already in place when the answer comes.
        loadHistoryItems()
    }

    /** Read on every bind, so rows follow the settings the server sends later. */
    val orderSettings: () -> OrderSettings? = { interactor.getOrderSettings() }

    /**
     * Kept in the interactor rather than in this presenter, and loadHistoryItems reads its date.
     */
    var currentState: OrdersHistoryState
        get() = interactor.getCurrentState()
        set(value) = interactor.setCurrentState(value)

    val serverTimeOffset: Int
        get() = interactor.getServerTimeOffset()

    val serverTimeZone: Int
        get() = interactor.getServerTimeZone()

    val orderHistoryDaysLength: Int
        get() = interactor.getOrderHistoryDaysLength()

    fun initOrderListHistoryNetwork() {
        interactor.initOrderListHistoryNetwork()
    }

    fun loadHistoryItems() {
        sendOrdersHistoryReq(currentState.date)
    }

    /**
     * A date of 0 means none was chosen, so today is asked. Only lists that come while a request
     * is in progress are shown: the reset the request makes first is not.
     */
    fun sendOrdersHistoryReq(onDay: Int) {
        // A positive day is passed on unchanged, while 0 or a negative value becomes null.
        interactor.sendOrdersHistoryReq(onDay.takeIf { it > 0 })
        interactor.setLoadingInProgress(true)
        viewState.hideConnectionSnackbar()
        viewState.showProgress(true)
        // Reports an offline state at once, through the same path as a disconnect event, which now
        // acts because the loading flag was just set.
        if (!interactor.isInetConnected()) {
            onConnectionChanged(false)
        }
    }

    private fun onConnectionChanged(isConnected: Boolean) {
        // Connection changes affect the screen only while a request is pending.
        if (interactor.isLoadingInProgress()) {
            if (isConnected) {
                viewState.hideConnectionSnackbar()
            } else {
                // The loading flag stays set on a disconnect, so a list that comes later still
                // renders, and a reconnect hides the snackbar.
                viewState.showProgress(false)
                viewState.showConnectionErrorMsg()
                viewState.showConnectionSnackbar(true)
            }
        }
    }

    private fun onHistoryItems(history: ArrayList<OrderHistoryItem>) {
        // The first list after a request clears the flag, so any further list is dropped until the
        // next request.
        if (!interactor.isLoadingInProgress()) return
        interactor.setLoadingInProgress(false)
        viewState.showProgress(false)
        // An empty list gets the empty state instead of a header, which prepareListItems could not
        // build.
        if (history.isEmpty()) {
            viewState.renderEmptyHistory()
        } else {
            viewState.renderOrdersHistoryList(prepareListItems(history))
        }
    }

    private fun onHistoryItemsFailure(throwable: Throwable) {
        // After onError the Rx stream is finished, so no further lists arrive on this
        // subscription.
        interactor.setLoadingInProgress(false)
        viewState.showProgress(false)
        viewState.showConnectionErrorMsg()
        LogUtils.error(throwable)
    }

    /** A header with the day's completed orders and profit, then the orders as filtered and sorted. */
    private fun prepareListItems(history: List<OrderHistoryItem>): List<BaseListItem> {
        // Time, offset and currency come from the first item, which needs a non-empty list, as
        // onHistoryItems ensures.
        val first = history.first()
        // ordersCount counts completed items only, while totalSum adds getClearProfit for every
        // item, given its completed flag. For example, three items with two completed give
        // ordersCount 2. The sum is taken in Double and then narrowed to Float.
        val header = OrderHistoryHeaderItem(
            currentTime = first.finishTime,
            timeOffset = first.timeOffset,
            ordersCount = history.count { it.isCompletedOrder },
            totalSum = history.sumOf { NumberUtils.getClearProfit(it.isCompletedOrder, it.amount, it.additionalOperSum).toDouble() }.toFloat(),
            currency = first.currency
        )
        // The header comes first, then one row per item in the order the list arrived, with no
        // reordering in this method.
        return listOf(header) + history.map { it.toOrderHistoryOrderItem() }
    }

    /**
     * Copies the listed fields one by one into a row item, so a new field on the row must be added
     * here too.
     */
    private fun OrderHistoryItem.toOrderHistoryOrderItem() = OrderHistoryOrderItem(
        id = id,
        combinedOrderPartsIds = combinedOrderPartsIds,
        orderBundleId = orderBundleId,
        systemState = systemState,
        finishTime = finishTime,
        timeOffset = timeOffset,
        currency = currency,
        sourceAddress = sourceAddress,
        zoneNames = zoneNames,
        amount = amount,
        additionalOperSum = additionalOperSum,
        cashlessSum = cashlessSum,
        bonusSum = bonusSum,
        bankCardSum = bankCardSum,
        paymentPaySystem = paymentPaySystem,
        combinedKind = combinedKind
    )

    /** Two decimals with a dot, as on the order's detail screen. */
    fun formatCurrency(amount: Float, currency: String): String {
        // For example, 12.5 with " EUR " gives "12.50 EUR". Locale.ENGLISH keeps the dot as the
        // separator whatever the device locale.
        return String.format(Locale.ENGLISH, "%.2f %s", amount, currency.trim())
    }

    /**
     * Day and month are zero-padded to two digits and the year has four, in the device's default
     * time zone.
     */
    fun getFormattedDate(date: Date): String = DateFormat.format("dd.MM.yyyy", date).toString()

    fun unixTime2Date(time: Int): Date = DayTimeUtils.unixTime2Date(time)

    fun isCorporate(context: Context): Boolean {
        // Reads the boolean resource R.bool.use_coorp from the given context.
        return context.resources.getBoolean(R.bool.use_coorp)
    }

    fun getViewMeasuredWidth(view: View): Float {
        // UNSPECIFIED in both directions gives the width the view wants with no parent limit, and
        // the call replaces its measured size until the next layout pass.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return view.measuredWidth.toFloat()
    }
}
