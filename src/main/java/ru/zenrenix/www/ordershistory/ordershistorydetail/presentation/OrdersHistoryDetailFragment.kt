/*
 * Shows the details of one past order as a vertical list of mixed rows, with a presenter that
 * loads the order and calls back into this view's render, progress and snackbar methods.
 * onViewCreated sets up the list and toolbar, registers a listener for the fiscal bill result,
 * subscribes the presenter to load state and requests the order. Each row creator gets function
 * references to this fragment, so taps on a row lead to navigation, phone calls, account
 * operations or presenter reloads. The presenter's current item, selected companion and scroll
 * position are shared between the click handlers and the presenter. The lazily built adapter reads
 * the presenter and requireContext, so it must first be touched once the fragment is attached.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment

import java.time.LocalDate

import javax.inject.Inject

import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDate
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.printer.PrinterDelegate
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersHistoryDetailBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRoute
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailState
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.BundleHeadHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.CanceledBannerHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryCombinedHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryCommonsHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryPaymentsHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryRoutesHolderCreator
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryRoutesViewHolder
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.OrderHistoryTariffsHolderCreator
import ru.zenrenix.www.ordershistory.utils.AddressesUtils
import ru.zenrenix.www.ordershistory.utils.BitmapUtils

/**
 * Hilt entry point whose type arguments tie together the view binding, the domain state, its
 * parcelable form and the presenter that drives this view.
 */
@AndroidEntryPoint(BaseFragment::class)
internal class OrdersHistoryDetailFragment :
    Hilt_OrdersHistoryDetailFragment<FragmentOrdersHistoryDetailBinding, OrdersHistoryDetailState, OrdersHistoryDetailParcelableState, OrdersHistoryDetailPresenter>(),
    OrdersHistoryDetailView {

    /**
     * Injected printer, used only when a result arrives under the fiscal bill key.
     */
    @Inject
    lateinit var printerDelegate: PrinterDelegate

    /**
     * Holds the connection snackbar so that a later call can replace or dismiss it; it is cleared
     * when the view is destroyed.
     */
    private var snackbar: Snackbar? = null
    /**
     * Built once, on its first use in initListContent. The corporate flag, the account-details
     * flag and the order settings are read from the presenter at that moment and are not read
     * again, even though the adapter outlives each view.
     */
    private val listAdapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                OrderHistoryCombinedHolderCreator(::onCooperativeRouteClick),
                CanceledBannerHolderCreator(),
                BundleHeadHolderCreator(),
                OrderHistoryPaymentsHolderCreator(
                    primaryHandler = ::getCurrencyFormatter,
                    secondaryHandler = ::getDrawableTintColored,
                    orderSettings = presenter.orderSettings,
                    actionHandler = ::detailClickHandler,
                    canShowAccountDetails = presenter.canShowAccountDetails(),
                    isCorporate = presenter.isCorporate(requireContext()),
                ),
                OrderHistoryRoutesHolderCreator(
                    routesClick = ::onShowRouteDetail,
                    detailClick = ::getAddressParser,
                    orderSettings = presenter.orderSettings
                ),
                OrderHistoryTariffsHolderCreator(
                    fareFormatterSpan = ::getTimeFormatter,
                    fareFormatterInt = ::getDurationFormatter,
                    fareFormatterAmount = ::getDistanceFormatter,
                    orderSettings = presenter.orderSettings,
                    isCorporate = presenter.isCorporate(requireContext()),
                    amountClick = ::detailClickHandler,
                    amountLongClick = ::detailClickHandler,
                ),
                OrderHistoryCommonsHolderCreator(
                    callClick = ::getCallClickHandler,
                    chatClick = ::getChatClickHandler,
                    rateClick = ::getRateClickHandler,
                    leaseContractClick = ::getLeaseContractClickHandler,
                    currentDayGetter = currentDayGetter(),
                    ratingFormatter = getRatingFormatter(),
                    ratingVisibleHandler = ::canShowClientRating,
                    orderSettings = presenter.orderSettings,
                    canRateOrder = presenter.isCanRateOrder
                )
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentOrdersHistoryDetailBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is wired before the presenter is asked for data, so a render that arrives has
        // an adapter to submit to.
        initListContent()
        setupToolbar()

        // The bundle is only logged; what gets printed comes from presenter.getPrintInfo(), not
        // from the result.
        setFragmentResultListener(
            "FISCAL_BILL_REQUEST_CODE",
            listener = { _, bundle ->
                LogUtils.debug("FISCAL_BILL_REQUEST_CODE bundle == $bundle")
                printerDelegate.print(presenter.getPrintInfo())
            }
        )

        // Subscribing to load state happens before the request, so state changes caused by the
        // request reach this view.
        presenter.subscribeLoadState()
        presenter.requestOrderHistoryById()

        // With no current item yet, the error text is shown at once; a later
        // renderOrderHistoryDetail hides it again.
        if (presenter.currentHistoryItem == null) showConnectionErrorMsg()
    }

    override fun onDestroyView() {
        snackbar = null

        (0 until binding.ordersHistoryContent.childCount).forEach {
            val viewHolder = binding.ordersHistoryContent.let { rv -> rv.getChildViewHolder(rv.getChildAt(it)) }
            if (viewHolder is OrderHistoryRoutesViewHolder) viewHolder.onDetach()
        }
        // The adapter is detached from the RecyclerView, but listAdapter stays on the fragment and
        // is attached again in the next onViewCreated.
        binding.ordersHistoryContent.adapter = null
        super.onDestroyView()
    }

    /**
     * The error replaces the list; the wait layout is left as it is.
     */
    override fun showConnectionErrorMsg() = with(binding) {
        ordersHistoryContent.isGone = true
        ordersHistoryErrorMsg.isVisible = true
        ordersHistoryErrorMsg.text = getText(R.string.fragment_screen_history_load_error_msg)
    }

    /**
     * Clears any earlier error and the progress state before showing the list.
     */
    override fun renderOrderHistoryDetail(list: List<BaseListItem>) = with(binding) {
        ordersHistoryErrorMsg.isGone = true
        ordersHistoryErrorMsg.text = null
        ordersHistoryWaitLayout.isGone = true
        ordersHistoryContent.isVisible = true
        listAdapter.submitList(list)
    }

    /**
     * The title is built from presenter.currentHistoryItem by getTitle.
     */
    override fun renderToolbarTitle(historyItem: OrderHistoryItem) {
        binding.toolbarHistoryDetail.title = getTitle()
    }

    private fun setupToolbar() {
        binding.toolbarHistoryDetail.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Returns an empty title when no item is loaded. A completed order gives the "finished"
     * string, a space and its finish time formatted with the item's time offset; any other order
     * uses the cancelled string in its place.
     */
    private fun getTitle(): String {
        val historyItem = presenter.currentHistoryItem ?: return ""

        val titleStatus = when (historyItem.isCompletedOrder) {
            true -> R.string.finished
            else -> R.string.s_reason_payment_cancelled
        }

        val title = getString(titleStatus) + ' ' + historyItem.finishTime.getDateTimeFormatter(
            historyItem.timeOffset
        )

        return title
    }

    private fun initListContent() = with(binding.ordersHistoryContent) {
        adapter = listAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With no item animator, resubmitting the list, as onAgreementLoadStateChanged does,
        // updates rows without change animations.
        itemAnimator = null
    }

    /**
     * Any earlier connection snackbar is dismissed first, so this field refers to at most one.
     * With showRepeat set, the action reloads through loadHistoryItems(true).
     */
    override fun showConnectionSnackbar(showRepeat: Boolean) {
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }

        snackbar = Snackbar.make(
            binding.ordersHistoryRootView,
            getString(R.string.history_load_error_msg),
            Snackbar.LENGTH_LONG
        ).apply {
            if (showRepeat) setAction(getText(R.string.s_button_repeat)) {
                presenter.loadHistoryItems(true)
            }
        }

        snackbar?.show()
    }

    /**
     * This snackbar is not stored, so hideConnectionSnackbar does not dismiss it.
     */
    override fun showErrorDataSnackbar() {
        Snackbar.make(
            binding.ordersHistoryRootView,
            getString(R.string.server_is_not_responding),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun hideConnectionSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Progress and list are shown one at a time; the error text is not touched here.
     */
    override fun showProgress(show: Boolean) = with(binding) {
        ordersHistoryWaitLayout.isVisible = show
        ordersHistoryContent.isGone = show
    }

    /**
     * Rebuilds the list from the presenter, then notifies the last position so that row is bound
     * again even if the diff treats it as unchanged.
     */
    override fun onAgreementLoadStateChanged() {
        listAdapter.submitList(presenter.prepareDetailContent())
        listAdapter.notifyItemChanged(listAdapter.currentList.size - 1)
    }

    /**
     * After the error snackbar the list is still rebuilt, so the agreement row reflects the failed
     * load.
     */
    override fun onAgreementLoadFailure() {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            text = getText(R.string.order_str_call_back_state_error).toString()
        )

        onAgreementLoadStateChanged()
    }

    fun getCurrencyFormatter(amount: Float, currency: String) =
        presenter.formatCurrency(amount, currency)

    /**
     * The receiver is a Unix time in seconds, passed to the presenter together with the offset.
     */
    private fun Int.getDateTimeFormatter(timeOffset: Int) =
        presenter.unixDateTime2Text(this, timeOffset, true)

    fun getTimeFormatter(time: Int, timeOffset: Int) = presenter.unixTime2Text(time, timeOffset, true)

    fun getDurationFormatter(taximeterDuration: Int) =
        presenter.getTaximeterDurationStr(requireContext(), taximeterDuration.toLong())

    private fun getRatingFormatter() = presenter.getRatingFormatter(requireContext())

    fun getDistanceFormatter(taximeterDuration: Float) =
        presenter.distanceToString(requireContext(), taximeterDuration)

    fun getDrawableTintColored(imageId: Int, colorId: Int) =
        BitmapUtils.getDrawableTintColored(requireContext(), imageId, colorId)

    /**
     * When the parser returns null, the address name becomes the first part and the second part is
     * empty.
     */
    fun getAddressParser(item: OrderHistoryAddress) = AddressesUtils.getAddressParser(item) ?: (item.name to "")

    /**
     * routeItem is not forwarded; the map screen opens with no arguments, and an analytics event
     * is sent.
     */
    fun onShowRouteDetail(routeItem: OrdersHistoryDetailRoute) {
        val destination = R.id.ordersHistoryMapFragment
        findNavController().navigate(destination, null)
        sendStatEvent(EventModel("on_order_history_open_map"))
    }

    /**
     * Stores the chosen companion and horizontal scroll on the presenter, then reloads with false,
     * whereas the snackbar retry passes true.
     */
    fun onCooperativeRouteClick(routeItem: Int, scrollX: Int) {
        presenter.selectedCompanion = routeItem
        presenter.scrollX = scrollX
        presenter.loadHistoryItems(false)
    }

    /**
     * Market orders are handled first: with a client phone the phone is called, and without one
     * the presenter asks for a connection. Other orders follow the connect type: CLIENT needs the
     * client phone, CALL_CENTER always asks for a connection, OPERATOR needs the operator service
     * phone, and any other type does nothing.
     */
    fun getCallClickHandler(commonItem: OrdersHistoryDetailCommon) {
        if (commonItem.isMarket == true) {
            if (commonItem.clientPhone.isNullOrEmpty()) {
                presenter.phoneConnectClientAndDriver(commonItem.id.toInt())
                showMessageConnectClientAndDriver()
            } else {
                showCallPhone(commonItem.clientPhone)
            }
            return
        }

        when (presenter.getClientConnectType()) {
            OrderClientConnectTypeResponse.CLIENT -> {
                if (commonItem.clientPhone.isNullOrEmpty()) showErrorDataSnackbar()
                else showCallPhone(commonItem.clientPhone)
            }
            OrderClientConnectTypeResponse.CALL_CENTER -> {
                presenter.phoneConnectClientAndDriver(commonItem.id.toInt())
                showMessageConnectClientAndDriver()
            }
            OrderClientConnectTypeResponse.OPERATOR -> {
                if (commonItem.operatorServicePhone.isNotEmpty()) {
                    showCallPhone(commonItem.operatorServicePhone)
                } else {
                    showErrorDataSnackbar()
                }
            }
            else -> Unit
        }
    }

    private fun showMessageConnectClientAndDriver() {
        Snackbar.make(
            binding.root,
            getString(R.string.send_query_connect_with_client),
            Snackbar.LENGTH_SHORT
        )
            .show()
    }

    private fun showCallPhone(phone: String) {
        router.callPhone(requireContext(), phone)
    }

    /**
     * Navigation is posted to the main looper and runs DELAY (250 ms) later, with the item id
     * under "history_item_id".
     */
    fun getChatClickHandler(commonItem: OrdersHistoryDetailCommon) {
        Handler(Looper.getMainLooper()).postDelayed({
            val bundle = bundleOf("history_item_id" to commonItem.id)
            findNavController().navigate(R.id.ordersHistoryChatFragment, bundle)
        }, DELAY)
    }

    /**
     * The whole common item is serialized to JSON with Gson and passed as a string under
     * "HISTORY_ITEM".
     */
    fun getRateClickHandler(commonItem: OrdersHistoryDetailCommon) {
        Handler(Looper.getMainLooper()).postDelayed({
            val item = Gson().toJson(commonItem).toString()
            val destination = R.id.ordersHistoryFeedbackFragment
            val bundle = bundleOf("HISTORY_ITEM" to item)
            findNavController().navigate(destination, bundle)
        }, DELAY)
    }

    /**
     * If the agreement has loaded, its URL opens as a PDF, or an error snackbar shows when the URL
     * is null; otherwise the presenter is asked to download the contract.
     */
    fun getLeaseContractClickHandler(commonItem: OrdersHistoryDetailCommon) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (presenter.isAgreementLoadedSuccess()) presenter.getAgreementUrl()?.let {
                mainActivityRouter.showPdfFile(it)
            } ?: mainActivityRouter.showSnackBar(
                view = binding.root,
                text = getText(R.string.order_str_call_back_state_error).toString()
            )
            else presenter.downloadLeaseContract(commonItem)
        }, DELAY)
    }

    /**
     * Returns a lambda, so the holder reads the presenter's current time each time it calls it,
     * not once at creation.
     */
    private fun currentDayGetter(): () -> Long = {
        presenter.currentTimeInMillis
    }

    /**
     * The rating shows only when the presenter allows it for the order's system state and the
     * rating is present and strictly above MIN_RATING: 1.0 is hidden and 1.5 is shown.
     */
    fun canShowClientRating(item: OrdersHistoryDetailCommon): Boolean {
        val rating = item.clientRating
        return presenter.canShowClientRating(item.systemState.toInt(), false, false) && rating != null && rating > MIN_RATING
    }

    /**
     * Picks the date of the operations view. If crewAcceptTime is set, that time is used; else, if
     * sourceTime is set, finishTime is used; else today's date. For example, crewAcceptTime null,
     * sourceTime set and finishTime 86400 give 1970-01-02 at UTC. Without a current item the order
     * id is -1.
     */
    fun detailClickHandler() {
        val historyItem = presenter.currentHistoryItem
        val account = presenter.account
        val localDate = when {
            historyItem?.crewAcceptTime != null ->
                (historyItem.crewAcceptTime ?: 0).toLong().epochSecondToLocalDate()
            historyItem?.sourceTime != null ->
                historyItem.finishTime.toLong().epochSecondToLocalDate()
            else -> LocalDate.now()
        }
        val navigateData = Triple(
            first = account.toAccountParcelable(),
            second = localDate,
            third = historyItem?.id ?: -1L
        )
        mainActivityRouter.showAccountOperations(
            account = navigateData.first,
            date = navigateData.second,
            orderId = navigateData.third
        )
        sendStatEvent(EventModel("on_order_history_open_operations"))
    }

    /**
     * Copies id, name, sum, main flag and currency into the parcelable the router takes.
     */
    private fun Account.toAccountParcelable() =
        AccountParcelable(this.id, this.name, this.sum, this.isMain, this.currency)

    companion object {
        // Exclusive lower bound for showing a client rating; DELAY is in milliseconds.
        private const val MIN_RATING = 1.0f
        private const val DELAY = 250L
    }
}
