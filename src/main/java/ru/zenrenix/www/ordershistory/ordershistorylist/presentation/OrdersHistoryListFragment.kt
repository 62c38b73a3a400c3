/*
 * Shows the orders history screen: a list of history rows and headers, plus a row of filter chips
 * for date, state filter, sort order and clear. Each chip action, and each result from the date
 * picker or the filter sheet, first replaces presenter.currentState, then calls updateFiltersChips
 * to redraw the chips, then calls sendOrdersHistoryReq so the presenter reloads. The presenter
 * answers through the render and show methods. needToScrollTop is set before a reload and read by
 * the adapter observer, so the refreshed list starts at its top. controlsLocked blocks a second
 * dialog from opening during rapid taps.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.isTheSameDay
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersHistoryBinding
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.StateFilter
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.TimeAmountOrder
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryHeaderViewHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryListViewHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryOrderItem
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.presentation.OrdersHistoryFilterBottomSheetDialogFragment
import ru.zenrenix.www.ordershistory.utils.AddressesUtils
import ru.zenrenix.www.ordershistory.utils.BitmapUtils
import ru.zenrenix.www.ordershistory.utils.DayTimeUtils

/**
 * Hilt builds Hilt_OrdersHistoryListFragment as the real superclass, on top of BaseFragment, which
 * supplies binding, presenter, mainActivityRouter and sendStatEvent.
 */
@AndroidEntryPoint(BaseFragment::class)
class OrdersHistoryListFragment :
    Hilt_OrdersHistoryListFragment<FragmentOrdersHistoryBinding, OrdersHistoryState, OrdersHistoryListParcelableState, OrdersHistoryListPresenter>(),
    OrdersHistoryListView {

    /**
     * Holds the one connection snackbar at most; it is dropped in onDestroyView so it does not
     * outlive the view it was made on.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set to true when a dialog opens and set back to false by controlsUnlock after
     * CONTROLS_UNLOCK_TIME, so a double tap cannot open two dialogs.
     */
    private var controlsLocked: Boolean = false
    /**
     * Set by every filter change before a reload; renderOrdersHistoryList sets it back to false at
     * the end, after submitting the new items.
     */
    private var needToScrollTop: Boolean = false

    companion object {
        /**
         * Delay in milliseconds before controlsLocked is released.
         */
        private const val CONTROLS_UNLOCK_TIME = 750L
        /**
         * Key shared by the date picker request and its fragment result listener; both must use
         * the same string.
         */
        private const val HISTORY_CALENDAR_REQUEST_CODE = "HISTORY_CALENDAR_REQUEST_CODE"
    }

    /**
     * Created on first access, which happens in onViewCreated, so the presenter and the context
     * must be ready by then. The row creators take function references back into this fragment for
     * clicks and formatting. isCorporate is read once, when the adapter is built.
     */
    private val listAdapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                OrderHistoryListViewHolderCreator(
                    ::onShowHistoryDetail,
                    this@OrdersHistoryListFragment::getHeaderDateFormatter,
                    this@OrdersHistoryListFragment::getCurrencyFormatter,
                    this@OrdersHistoryListFragment::getDrawableTintColored,
                    this@OrdersHistoryListFragment::getAddressParser,
                    presenter.orderSettings,
                    presenter.isCorporate(requireContext()),
                ),
                OrderHistoryHeaderViewHolderCreator(
                    this@OrdersHistoryListFragment::getTimeFormatter,
                    this@OrdersHistoryListFragment::getCurrencyFormatter,
                    presenter.isCorporate(requireContext()),
                    presenter.orderSettings,
                ),
            )
        }
    }

    override var analyticConstant: String = "on_orders_history_open"

    /**
     * Scrolls to the first row when items are inserted or removed, but only while a filter change
     * is pending.
     */
    private val recyclerViewObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (needToScrollTop) {
                binding.ordersHistoryContent.scrollToPosition(0)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (needToScrollTop) {
                binding.ordersHistoryContent.scrollToPosition(0)
            }
        }
    }

    /**
     * Passes false so the inflated view is returned without being attached to container.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentOrdersHistoryBinding {
        return FragmentOrdersHistoryBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onViewCreated, so the network setup happens once per
        // fragment instance even if the view is recreated.
        presenter.initOrderListHistoryNetwork()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindFiltersClickHandlers()
        // Starts the chips with today's date and the default state and order labels;
        // updateFiltersChips below replaces the date text only when the presenter already holds a
        // positive date.
        setFilterDateText(getFormattedDate(Date()))
        setFilterDateCloseIcon(Date())
        setFilterStateText(getString(R.string.success_2))
        setFilterDirectionText(getString(R.string.orders_history_filter_time_desc))
        updateFiltersChips()
        setResultHandlers()
        setupResultListeners()
        // Paired with unregisterAdapterDataObserver in onDestroyView, because the adapter lives as
        // long as the fragment, not the view.
        listAdapter.registerAdapterDataObserver(recyclerViewObserver)
    }

    override fun onDestroyView() {
        snackbar = null
        listAdapter.unregisterAdapterDataObserver(recyclerViewObserver)
        // Detaches the long-lived adapter from the RecyclerView that is being destroyed.
        binding.ordersHistoryContent.adapter = null
        super.onDestroyView()
    }

    override fun renderOrdersHistoryList(items: List<BaseListItem>) {
        binding.ordersHistoryContent.apply {
            // The adapter and the layout manager are set on every render; a null itemAnimator
            // turns off item change animations.
            adapter = listAdapter
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
        }
        binding.ordersHistoryEmptyMsg.visibility = View.GONE
        binding.ordersHistoryContent.visibility = View.VISIBLE
        listAdapter.submitList(items)
        // Forces a full rebind after the new list is submitted.
        listAdapter.notifyDataSetChanged()
        needToScrollTop = false
    }

    override fun renderEmptyHistory() {
        binding.ordersHistoryContent.visibility = View.GONE
        binding.ordersHistoryEmptyMsg.visibility = View.VISIBLE
        binding.ordersHistoryEmptyMsg.text = getText(R.string.orders_history_empty_msg)
    }

    override fun showConnectionErrorMsg() {
        binding.ordersHistoryContent.visibility = View.GONE
        binding.ordersHistoryEmptyMsg.visibility = View.VISIBLE
        binding.ordersHistoryEmptyMsg.text =
            getText(R.string.fragment_screen_history_load_error_msg)
    }

    /**
     * When hiding progress, both the list and the empty message become visible; the next render
     * call hides one of them.
     */
    override fun showProgress(show: Boolean) {
        binding.ordersHistoryWaitLayout.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.ordersHistoryContent.visibility =
            if (show) View.GONE else View.VISIBLE
        binding.ordersHistoryEmptyMsg.visibility =
            if (show) View.GONE else View.VISIBLE
    }

    override fun showConnectionSnackbar(showRepeat: Boolean) {
        // Dismisses any earlier snackbar first, so only one is on screen at a time.
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }
        snackbar = Snackbar.make(
            binding.ordersHistoryRootView,
            getString(R.string.history_load_error_msg),
            Snackbar.LENGTH_LONG
        )
        if (showRepeat) {
            // The repeat action asks the presenter to load the history again.
            snackbar?.setAction(getText(R.string.s_button_repeat)) {
                presenter.loadHistoryItems()
            }
        }
        snackbar?.show()
    }

    override fun hideConnectionSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun setupToolbar() {
        binding.apply {
            toolbarHistory.setTitle(R.string.orders_history_title)
            toolbarHistory.setNavigationOnClickListener {
                // Goes through the back dispatcher so callbacks registered there get the event.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Click handler handed to the row creator; it opens the order detail by id and logs an
     * analytics event.
     */
    internal fun onShowHistoryDetail(item: OrderHistoryOrderItem) {
        mainActivityRouter.showOrderHistory(item.id)
        sendStatEvent(
            EventModel(
                "on_order_history_open_detail"
            )
        )
    }

    /**
     * Formats header dates using the presenter's server time offset and server time zone; the
     * false flag is passed through to DayTimeUtils as it stands.
     */
    internal fun getHeaderDateFormatter(time: Int, timeZone: Int): String = DayTimeUtils.unixDateTime2Text(
        time,
        timeZone,
        false,
        presenter.serverTimeOffset,
        presenter.serverTimeZone
    )
    /**
     * Same server offset and zone as the header formatter, but through unixTime2Text with a true
     * flag.
     */
    internal fun getTimeFormatter(time: Int, timeZone: Int): String = DayTimeUtils.unixTime2Text(
        true,
        time,
        timeZone,
        presenter.serverTimeOffset,
        presenter.serverTimeZone
    )

    internal fun getCurrencyFormatter(amount: Float, currency: String): String {
        return presenter.formatCurrency(amount, currency)
    }

    internal fun getDrawableTintColored(@DrawableRes imageId: Int, @ColorRes colorId: Int): Drawable? {
        return BitmapUtils.getDrawableTintColored(requireContext(), imageId, colorId)
    }

    /**
     * Returns a pair of strings built from the source address and the zone names, or null when
     * AddressesUtils yields none.
     */
    internal fun getAddressParser(orderEntity: OrderHistoryOrderItem): Pair<String, String>? {
        return AddressesUtils.getAddressParser(orderEntity.sourceAddress, orderEntity.zoneNames)
    }

    private fun bindFiltersClickHandlers() {
        binding.apply {
            filterChips.apply {
                ordersHistoryFilterControl.setOnClickListener {
                    onOpenFiltersControlsClick()
                }

                ordersHistoryFilterDate.setOnClickListener {
                    onOpenDatePickerClick()
                }
                // The date chip's close icon resets the filter to today.
                ordersHistoryFilterDate.setOnCloseIconClickListener {
                    setCurrentDay()
                }

                ordersHistoryFilterClear.setOnClickListener {
                    onFiltersClearClick()
                }

                // Closing the sort chip resets only the sort order to time descending.
                ordersHistoryFilterSort.setOnCloseIconClickListener {
                    onSortingItemClick()
                }

                // Closing the state chip resets only the state filter to ALL.
                ordersHistoryFilterFilter.setOnCloseIconClickListener {
                    onFiltersItemClick()
                }
            }
        }
    }

    private fun getFormattedDate(date: Date): String {
        return presenter.getFormattedDate(date)
    }

    private fun setFilterDateText(text: String) {
        binding.filterChips.ordersHistoryFilterDate.text = text
    }

    private fun setFilterDateCloseIcon(date: Date) {
        // Shows the close icon only when the date is not today in the device calendar, so today's
        // chip cannot be "cleared".
        binding.filterChips.ordersHistoryFilterDate.isCloseIconVisible = !Calendar.getInstance().apply {
            this.time = date
        }.isTheSameDay(
            Calendar.getInstance()
        )
    }

    private fun setFilterStateText(text: String) {
        binding.filterChips.ordersHistoryFilterFilter.text = text
    }

    private fun setFilterDirectionText(text: String) {
        binding.filterChips.ordersHistoryFilterSort.text = text
    }

    private fun onOpenFiltersControlsClick() {
        // controlsUnlock runs even when the tap is ignored, so every tap schedules its own unlock.
        // Example: a tap at 0 ms locks and opens the sheet; a tap at 300 ms is ignored but
        // schedules another unlock at 1050 ms.
        if (!controlsLocked) {
            controlsLocked = true
            needToScrollTop = true
            // The sheet receives the current state and sends its result back under
            // ARGUMENT_REQUEST_CODE, which setupResultListeners handles.
            OrdersHistoryFilterBottomSheetDialogFragment.newInstance(presenter.currentState).apply {
                show(this@OrdersHistoryListFragment.parentFragmentManager, OrdersHistoryFilterBottomSheetDialogFragment::class.simpleName)
            }
        }
        controlsUnlock()
    }

    /**
     * Clears the state filter and the sort order but keeps the selected date.
     */
    private fun onFiltersClearClick() {
        needToScrollTop = true
        presenter.apply {
            currentState = currentState.copy(
                filter = StateFilter.ALL,
                order = TimeAmountOrder.TIME_DESCENDANT,
            )

            updateFiltersChips()
            sendOrdersHistoryReq(currentState.date)
        }
    }

    private fun onOpenDatePickerClick() {
        if (!controlsLocked) {
            controlsLocked = true
            needToScrollTop = true
            // When the fragment is not added or not visible, no picker opens; the lock is still
            // released by controlsUnlock.
            if (isAdded && isVisible) {
                val minDate =
                    if (presenter.currentState.date > 0) presenter.unixTime2Date(presenter.currentState.date) else Date()
                val minDay = getMinDay()

                // The picker allows dates from getMinDay up to today; the chosen day comes back
                // through setResultHandlers.
                mainActivityRouter.showDatePickerDialog(
                    requestCode = HISTORY_CALENDAR_REQUEST_CODE,
                    date = minDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
                    minDate = LocalDateTime.ofInstant(minDay.toInstant(), minDay.timeZone.toZoneId()).toLocalDate(),
                    maxDate = LocalDate.now()
                )
            }
        }
        controlsUnlock()
    }

    private fun getMinDay(): Calendar {
        val ordersHistoryDaysLength = presenter.orderHistoryDaysLength

        // A history length of 0 means no limit; setting timeInMillis to 0 makes the lower bound
        // the epoch start.
        return if (ordersHistoryDaysLength == 0) {
            Calendar.getInstance().apply {
                add(Calendar.YEAR, -1000)
                timeInMillis = 0
            }
        } else {
            Calendar.getInstance().apply {
                // Goes back length minus one days, so today counts as one of them. Example: a
                // length of 30 goes back 29 days, which gives 30 selectable days.
                add(Calendar.DAY_OF_MONTH, -(ordersHistoryDaysLength - 1))
            }
        }
    }

    private fun isTheSameDays(firstDay: Int, secondDay: Int): Boolean {
        // Inputs are unix seconds held as Int; they are widened to Long before multiplying by 1000
        // so the millisecond value does not overflow Int. The days are compared in the device time
        // zone.
        val firstCalendar = Calendar.getInstance().apply { timeInMillis = firstDay.toLong() * 1000 }
        val secondCalendar =
            Calendar.getInstance().apply { timeInMillis = secondDay.toLong() * 1000 }

        return firstCalendar.isTheSameDay(secondCalendar)
    }

    private fun setCurrentDay() {
        needToScrollTop = true
        // Current time in whole seconds, truncated to Int to match the state's date field.
        val nowDayTimeStamp = (Calendar.getInstance().timeInMillis / 1000).toInt()
        presenter.apply {
            // Reloads only when the stored date is on a different day from now.
            if (!isTheSameDays(nowDayTimeStamp, currentState.date)) {
                currentState = currentState.copy(date = nowDayTimeStamp)
                updateFiltersChips()
                sendOrdersHistoryReq(nowDayTimeStamp)
            }
        }
    }

    private fun onFiltersItemClick() {
        needToScrollTop = true
        presenter.apply {
            currentState = currentState.copy(filter = StateFilter.ALL)

            updateFiltersChips()
            sendOrdersHistoryReq(currentState.date)
        }
    }

    private fun onSortingItemClick() {
        needToScrollTop = true
        presenter.apply {
            currentState = currentState.copy(order = TimeAmountOrder.TIME_DESCENDANT)

            updateFiltersChips()
            sendOrdersHistoryReq(currentState.date)
        }
    }

    private fun updateFiltersChips() {
        // Visibility and text are set first; the margins are posted and computed after layout,
        // from the final chip width.
        updateFiltersChipsVisibility()
        updateFiltersChipsText()
        updateFiltersChipsMargins()
    }

    private fun updateFiltersChipsVisibility() {
        val viewState = presenter.currentState

        binding.filterChips.apply {
            // The clear chip appears whenever isDefaultControls reports non-default controls, even
            // if the state and sort chips are both hidden.
            ordersHistoryFilterClear.visibility =
                if (!viewState.isDefaultControls()) View.VISIBLE else View.GONE
            ordersHistoryFilterFilter.visibility =
                if (viewState.filter != StateFilter.ALL) View.VISIBLE else View.GONE
            ordersHistoryFilterSort.visibility =
                if (viewState.order != TimeAmountOrder.TIME_DESCENDANT) View.VISIBLE else View.GONE
        }
    }

    private fun updateFiltersChipsText() {
        // A date of 0 or less leaves the date chip text as it is.
        if (presenter.currentState.date > 0) {
            val date = presenter.unixTime2Date(presenter.currentState.date)

            setFilterDateText(getFormattedDate(date))
            setFilterDateCloseIcon(date)
        }

        binding.filterChips.apply {
            when (presenter.currentState.filter) {
                StateFilter.COMPLETED -> ordersHistoryFilterFilter.text =
                    getText(R.string.orders_history_filters_completed_state_title)
                StateFilter.CANCELED -> ordersHistoryFilterFilter.text =
                    getText(R.string.orders_history_filters_canceled_state_title)
                else -> ordersHistoryFilterFilter.text = null
            }

            when (presenter.currentState.order) {
                TimeAmountOrder.TIME_DESCENDANT -> ordersHistoryFilterSort.text =
                    getText(R.string.orders_history_filters_time_desc_title)
                TimeAmountOrder.TIME_ASCENDANT -> ordersHistoryFilterSort.text =
                    getText(R.string.orders_history_filters_time_asc_title)
                TimeAmountOrder.AMOUNT_DESCENDANT -> ordersHistoryFilterSort.text =
                    getText(R.string.orders_history_filters_amount_desc_title)
                TimeAmountOrder.AMOUNT_ASCENDANT -> ordersHistoryFilterSort.text =
                    getText(R.string.orders_history_filters_amount_asc_title)
                else -> {}
            }
        }
    }

    private fun updateFiltersChipsMargins() {
        // Posted so the date chip's width is read after it has been laid out.
        binding.filterChips.ordersHistoryFilterDate.post {
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val filterDateWidth = binding.filterChips.ordersHistoryFilterDate.width

            if (presenter.currentState.isDefaultControls()) {
                // Centers the date chip on the screen, then subtracts the padding and the width of
                // the control chip before it. Example: a 1080 px screen, a 300 px chip, 48 px
                // padding and a 100 px control chip give 540 - 150 - 48 - 100 = 242 px.
                val marginStartPx = screenWidth / 2F - filterDateWidth / 2F -
                        resources.getDimension(R.dimen.uikit_padding_16) -
                        presenter.getViewMeasuredWidth(binding.filterChips.ordersHistoryFilterControl)

                (binding.filterChips.ordersHistoryFilterDate.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = marginStartPx.toInt()
                    // The params are assigned back to the view so the new margin takes effect.
                    binding.filterChips.ordersHistoryFilterDate.layoutParams = this
                }
            } else {
                (binding.filterChips.ordersHistoryFilterDate.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // With non-default controls, the other chips are shown, so the date chip gets
                    // a fixed start padding instead of being centered.
                    marginStart = resources.getDimension(R.dimen.uikit_padding_16).toInt()
                    binding.filterChips.ordersHistoryFilterDate.layoutParams = this
                }
            }
        }
    }

    private fun setResultHandlers() {
        setFragmentResultListener(HISTORY_CALENDAR_REQUEST_CODE) { _, bundle ->
            val date = bundle["DIALOG_RESULT"] as? LocalDate
            date?.let {
                // The chosen day's midnight is taken in UTC, not in the device zone, and then
                // turned into seconds. Example: day 19000 after the epoch gives 19000 × 86400 =
                // 1,641,600,000 seconds.
                val selectedDayTimeStamp = it.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                presenter.currentState = presenter.currentState.copy(
                    date = (selectedDayTimeStamp / 1000).toInt()
                )

                updateFiltersChips()
                presenter.sendOrdersHistoryReq((selectedDayTimeStamp / 1000).toInt())
                sendStatEvent(
                    EventModel(
                        "on_order_history_filter_by_date_on"
                    )
                )
            }
        }
    }

    private fun setupResultListeners() {
        setFragmentResultListener("ARGUMENT_REQUEST_CODE") { _, bundle ->
            val state = bundle.getString("ORDER_HISTORY_FILTER_CONTENT_DIALOG")
            state?.run {
                presenter.apply {
                    // Gson replaces every field of currentState, including the date, with the
                    // decoded values.
                    currentState =
                        Gson().fromJson(
                            state,
                            object : TypeToken<OrdersHistoryState>() {}.type
                        )

                    updateFiltersChips()
                    sendOrdersHistoryReq(presenter.currentState.date)
                    sendStatEvent(
                        EventModel(
                            "on_order_history_filter_on"
                        )
                    )
                }
            }
        }
    }

    private fun controlsUnlock() {
        // Runs on the main thread after CONTROLS_UNLOCK_TIME, which is why controlsLocked needs no
        // synchronization.
        Handler(Looper.getMainLooper()).postDelayed({
            controlsLocked = false
        }, CONTROLS_UNLOCK_TIME)
    }

}
