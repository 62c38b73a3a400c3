/*
 * Shows one combined order, made of several order parts, and turns the shared view model's
 * LiveData streams into views: a header with id, date, distance, tariff and payment, a route of
 * start, stop and finish addresses with per-part action buttons, a menu, and a slider accent
 * button. Every user action goes back to the view model through click listeners. Two child
 * fragments are added once and are then fed through fragment results under fixed request keys and
 * argument keys. The view binding is held only between onCreateView and onDestroyView, and all
 * rendering runs from observers tied to the view lifecycle.
 */
package ru.zenrenix.www.order.combineorder.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.utils.getAddressWithoutCity
import ru.zenrenix.www.core.presentation.utils.getZoneWithCityFromAddress
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.AddressViewItem
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuFragment
import ru.zenrenix.www.order.core.presentation.orderlist.render.updateStartAddressDistanceTariffPaymentConstraints
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistance
import ru.zenrenix.www.order.core.presentation.render.renderOrderId
import ru.zenrenix.www.order.core.presentation.render.renderOrderInformationMessage
import ru.zenrenix.www.order.core.presentation.render.renderOrderCommonSumText
import ru.zenrenix.www.order.core.presentation.render.renderOrderPayment
import ru.zenrenix.www.order.core.presentation.render.renderOrderStartAddressDate
import ru.zenrenix.www.order.core.presentation.render.renderOrderTariff
import ru.zenrenix.www.order.core.presentation.toOrderInfoCategoryParcelable
import ru.zenrenix.www.order.databinding.FragmentCombineOrderMainBinding
import ru.zenrenix.www.order.databinding.OrderInfoMenuItemBinding

/**
 * Holds no order state of its own; each render method rebuilds its part of the screen entirely
 * from the latest value the view model emits.
 */
class CombineOrderMainFragment : Fragment() {

    companion object {

        fun newInstance(): CombineOrderMainFragment {
            return CombineOrderMainFragment()
        }
    }

    /**
     * The view model is scoped to the parent fragment, so sibling fragments under the same parent
     * share this instance; requireParentFragment throws if this fragment is not hosted inside
     * another fragment.
     */
    private val viewModel: CombineOrderViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var _binding: FragmentCombineOrderMainBinding? = null
    /**
     * Reading binding before onCreateView or after onDestroyView throws instead of handing out a
     * stale or null binding.
     */
    private val binding: FragmentCombineOrderMainBinding
        get() = _binding ?: throw IllegalArgumentException("This property is only valid between onCreateView and onDestroyView")

    /**
     * The initializer calls requireContext, so these must not be read before the fragment is
     * attached; their first read is in renderOrderInfoMenu, which runs from a view-lifecycle
     * observer.
     */
    private val colorText by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.uikit_text) }
    private val colorGray by unsafeLazy { ContextCompat.getColor(requireContext(), R.color.order_icon_background) }

    /**
     * Listeners are kept as fields so renderAccentButton can choose one by reference; the cast
     * assumes the host activity is a BaseActivity and throws ClassCastException otherwise.
     */
    private val acceptClickListener = View.OnClickListener {
        viewModel.onAcceptClick()
        (requireActivity() as BaseActivity<*, *, *, *>).sendStatEvent(EventModel("on_get_order"))
    }

    /**
     * Same analytics event as the immediate accept, so accepting a pre-order by time counts as
     * getting the order.
     */
    private val acceptByTimeClickListener = View.OnClickListener {
        viewModel.onAcceptByTime()
        (requireActivity() as BaseActivity<*, *, *, *>).sendStatEvent(EventModel("on_get_order"))
    }

    private val moveToAddressClickListener = View.OnClickListener {
        viewModel.onMoveToAddressClick()
    }

    private val inQueueClickListener = View.OnClickListener {
        viewModel.onInQueueClick()
    }

    private val inQueueConfirmClickListener = View.OnClickListener {
        viewModel.onInQueueConfirmClick()
    }

    private val getOrderClickListener = View.OnClickListener {
        viewModel.onGetOrderClick()
    }

    private val getOrderConfirmClickListener = View.OnClickListener {
        viewModel.onGetOrderConfirmClick()
    }

    private val finishOrderClickListener = View.OnClickListener {
        viewModel.onFinishOrderClick()
    }

    /**
     * Children are added only on a fresh start: after recreation the child FragmentManager
     * restores them itself, and adding them again would stack duplicates in the same containers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.combine_order_main_fragment_container_view, OrderInfoFragment.newInstance())
                add(R.id.combine_order_main_fragment_container_menu, OrderInfoMenuFragment.newInstance())
                commit()
            }
        }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned root to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCombineOrderMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Dropping the binding lets the destroyed view hierarchy be collected while the fragment
     * instance lives on, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view and a recreated view registers
     * fresh ones without duplicates; LiveData redelivers its latest value to each new observer, so
     * a recreated view is repopulated at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.uiInformationMassage.observe(viewLifecycleOwner) { renderOrderInformationMessage(binding.orderInformationMessage, it) }
        viewModel.uiOrderId.observe(viewLifecycleOwner) { binding.orderId.renderOrderId(it) }
        viewModel.uiStartAddressDateDistanceTariffPayment.observe(viewLifecycleOwner) { renderStartAddressDateDistanceTariffPayment(it) }
        viewModel.uiAddress.observe(viewLifecycleOwner) { renderAddress(it) }
        viewModel.uiOrderInfo.observe(viewLifecycleOwner) { renderOrderInfo(it) }
        viewModel.uiOrderMainMenu.observe(viewLifecycleOwner) { renderOrderInfoMenu(it) }
        viewModel.uiMainAccentButton.observe(viewLifecycleOwner) { renderAccentButton(it) }
    }

    /**
     * When the payment item turns on the common sum text, the date, distance and tariff views are
     * not rendered at all and the common sum view is rendered instead; payment is rendered in both
     * cases.
     */
    private fun renderStartAddressDateDistanceTariffPayment(combineOrderStartAddressDateDistanceTariffPaymentItem: CombineOrderStartAddressDateDistanceTariffPaymentItem) {
        val isCommonSumTextEnabled = combineOrderStartAddressDateDistanceTariffPaymentItem.paymentItem.commonSumTextEnabled

        if (!isCommonSumTextEnabled) {
            renderOrderStartAddressDate(
                binding.orderStartAddressDateDistanceTariffPayment.orderStartAddressDate,
                combineOrderStartAddressDateDistanceTariffPaymentItem.startAddressDateItem
            )
            renderOrderDistance(
                binding.orderStartAddressDateDistanceTariffPayment.orderDistance,
                combineOrderStartAddressDateDistanceTariffPaymentItem.distanceItem
            )
            renderOrderTariff(
                binding.orderStartAddressDateDistanceTariffPayment.orderTariff,
                combineOrderStartAddressDateDistanceTariffPaymentItem.tariffItem
            )
        } else {
            renderOrderCommonSumText(binding.orderStartAddressDateDistanceTariffPayment.orderCommonSum)
        }

        renderOrderPayment(
            binding.orderStartAddressDateDistanceTariffPayment.orderPayment,
            combineOrderStartAddressDateDistanceTariffPaymentItem.paymentItem
        )

        // Each flag for date, distance and tariff is its item's visibility masked by the common
        // sum mode; for example, a visible distance item with common sum enabled passes false, so
        // the constraints are laid out as if that view were absent.
        updateStartAddressDistanceTariffPaymentConstraints(
            binding.orderStartAddressDateDistanceTariffPayment,
            combineOrderStartAddressDateDistanceTariffPaymentItem.startAddressDateItem.isVisible && !isCommonSumTextEnabled,
            combineOrderStartAddressDateDistanceTariffPaymentItem.distanceItem.isVisible && !isCommonSumTextEnabled,
            combineOrderStartAddressDateDistanceTariffPaymentItem.tariffItem.isVisible && !isCommonSumTextEnabled,
            combineOrderStartAddressDateDistanceTariffPaymentItem.paymentItem.isVisible,
            isCommonSumTextEnabled
        )
    }

    // The first start address goes on top and the last finish address at the bottom; all others are listed in between.
    private fun renderAddress(combineOrderAddressItems: List<CombineOrderAddressItem>) {
        // Any slot may stay empty: with no start item the top is null, and with no finish item the
        // bottom is null.
        var startAddressViewItem: AddressViewItem? = null
        val stopAddressViewItems = mutableListOf<AddressViewItem>()
        var finishAddressViewItem: AddressViewItem? = null

        var totalCount = 0
        // Counting finish items first lets the loop know which finish item is the last one; for
        // [Start A, Stop B, Finish C, Start D, Finish E] total is 2, C goes to stops, D goes to
        // stops as a later start, and E becomes the finish.
        val total = combineOrderAddressItems.filterIsInstance<CombineOrderAddressItem.FinishAddressItem>().size
        var isFirstStartAddress = true

        for (address in combineOrderAddressItems) {
            if (address is CombineOrderAddressItem.StartAddressItem) {

                if (isFirstStartAddress) {
                    startAddressViewItem = getStartAddressViewItem(address)
                    isFirstStartAddress = false
                    continue
                }

                stopAddressViewItems.add(getStartAddressViewItem(address))
            } else if (address is CombineOrderAddressItem.StopAddressItem) {
                stopAddressViewItems.add(getStopAddressViewItem(address))
            } else if (address is CombineOrderAddressItem.FinishAddressItem) {

                // The pre-increment counts the current item before comparing, so only the finish
                // item whose count equals total, the last one, takes the bottom slot.
                if (++totalCount < total) {
                    stopAddressViewItems.add(getFinishAddressViewItem(address))
                } else {
                    finishAddressViewItem = getFinishAddressViewItem(address)
                }
            }
        }

        // The middle list keeps the input order, with later start items and earlier finish items
        // mixed in among the stops.
        binding.addressView.updateAddress(startAddressViewItem, stopAddressViewItems, finishAddressViewItem)
    }

    /**
     * Builds the header from the feed label, an optional "for client" suffix and an optional
     * order-part number on its own line, then picks the action button from the part's status. The
     * last two constructor arguments mark the row as passed only when no button is shown, and pass
     * the finish-of-part flag.
     */
    private fun getStartAddressViewItem(addressItem: CombineOrderAddressItem.StartAddressItem): AddressViewItem {
        val topBuilder = StringBuilder()
        topBuilder.append(getString(R.string.order_str_feed))
        if (addressItem.orderPartClientName.isNotBlank()) {
            topBuilder.append(" ")
            topBuilder.append(getString(R.string.for_))
            topBuilder.append(" ")
            topBuilder.append(addressItem.orderPartClientName)
        }
        if (addressItem.orderPartNumber != null) {
            topBuilder.append("\n(")
            topBuilder.append(getString(R.string.s_taximeter_order))
            topBuilder.append(" №")
            topBuilder.append(addressItem.orderPartNumber)
            topBuilder.append(")")
        }

        val addressTop = topBuilder.toString()

        val isActiveButtonVisible: Boolean
        val isActiveButtonEnabled: Boolean
        val activeButtonTitle: String
        val activeButtonClickListener: View.OnClickListener?

        when (addressItem.orderPartStatus) {
            OrderStatus.ACCEPTED -> {
                // While moving to the address is still allowed, the row button is hidden; in that
                // state renderAccentButton offers the move-to-address action for the whole order.
                isActiveButtonVisible = !addressItem.isMoveToAddressEnabled
                isActiveButtonEnabled = addressItem.isAtPlaceEnabled

                activeButtonTitle = getString(R.string.s_im_here)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartAtPlaceClick(orderPartId) }
                }
            }
            OrderStatus.MOVE_TO_ADDRESS -> {
                isActiveButtonVisible = true
                isActiveButtonEnabled = addressItem.isAtPlaceEnabled

                activeButtonTitle = getString(R.string.s_im_here)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartAtPlaceClick(orderPartId) }
                }
            }
            OrderStatus.AT_PLACE -> {
                isActiveButtonVisible = true
                isActiveButtonEnabled = true

                activeButtonTitle = getString(R.string.s_customer_in_car)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartClientInsideClick(orderPartId) }
                }
            }
            OrderStatus.CLIENT_INSIDE -> {
                // The button shows only on the row that finishes its part; since visibility
                // requires isFinishOfPart, a visible button is enabled exactly when
                // isFinishEnabled is true.
                isActiveButtonVisible = addressItem.isFinishOfPart
                isActiveButtonEnabled = !addressItem.isFinishOfPart || addressItem.isFinishEnabled

                activeButtonTitle = getString(R.string.btn_finish)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartFinish(orderPartId) }
                }
            }
            else -> {
                // Other statuses show no button; the empty title and null listener are never used
                // because the button is hidden.
                isActiveButtonVisible = false
                isActiveButtonEnabled = false

                activeButtonTitle = ""

                activeButtonClickListener = null
            }
        }

        return AddressViewItem(
            addressTop,
            getAddressWithoutCity(addressItem.address),
            getZoneWithCityFromAddress(addressItem.addressZone, addressItem.address),
            isActiveButtonVisible,
            isActiveButtonEnabled,
            activeButtonTitle,
            activeButtonClickListener,
            addressItem.isPassed && !isActiveButtonVisible,
            addressItem.isFinishOfPart
        )
    }

    /**
     * For a stop row the header label appears only when the row belongs to a part, naming it
     * destination or stop, so a row without a part may start with the client suffix or be empty.
     * Its button either marks the stop as checked or finishes the part.
     */
    private fun getStopAddressViewItem(addressItem: CombineOrderAddressItem.StopAddressItem): AddressViewItem {
        val topBuilder = StringBuilder()

        if (addressItem.orderPartId != null) {
            topBuilder.append(getString(if (addressItem.isFinishOfPart) R.string.nav_destination else R.string.nav_stop))
        }

        if (addressItem.orderPartClientName.isNotBlank()) {
            topBuilder.append(" ")
            topBuilder.append(getString(R.string.for_))
            topBuilder.append(" ")
            topBuilder.append(addressItem.orderPartClientName)
        }

        if (addressItem.orderPartNumber != null) {
            topBuilder.append("\n(")
            topBuilder.append(getString(R.string.s_taximeter_order))
            topBuilder.append(" №")
            topBuilder.append(addressItem.orderPartNumber)
            topBuilder.append(")")
        }

        val addressTop = topBuilder.toString()

        val isActiveButtonVisible: Boolean
        val isActiveButtonEnabled: Boolean
        val activeButtonTitle: String?
        val activeButtonClickListener: View.OnClickListener?

        if (addressItem.orderPartId != null && addressItem.isStopCheckedEnabled && !addressItem.isPassed && !addressItem.isFinishOfPart) {
            isActiveButtonVisible = true
            isActiveButtonEnabled = true

            activeButtonTitle = getString(R.string.mark)

            activeButtonClickListener = View.OnClickListener {
                // A missing addressId is sent as 0, and a Long id is narrowed with toInt, so
                // values beyond the Int range wrap.
                viewModel.onOrderPartStopCheckedClick(addressItem.orderPartId, addressItem.addressId?.toInt() ?: 0)
            }
        } else if (addressItem.orderPartId != null && addressItem.isFinishOfPart && addressItem.orderPartStatus == OrderStatus.CLIENT_INSIDE) {
            isActiveButtonVisible = true
            isActiveButtonEnabled = addressItem.isFinishEnabled

            activeButtonTitle = getString(R.string.btn_finish)

            activeButtonClickListener = View.OnClickListener {
                viewModel.onOrderPartFinish(addressItem.orderPartId)
            }
        } else {
            isActiveButtonVisible = false
            isActiveButtonEnabled = false

            activeButtonTitle = null
            activeButtonClickListener = null
        }

        return AddressViewItem(
            addressTop,
            getAddressWithoutCity(addressItem.address),
            getZoneWithCityFromAddress(addressItem.addressZone, addressItem.address),
            isActiveButtonVisible,
            isActiveButtonEnabled,
            activeButtonTitle,
            activeButtonClickListener,
            addressItem.isPassed && !isActiveButtonVisible
        )
    }

    /**
     * A finish row uses the destination label and the same suffixes as the other rows. Before the
     * client is inside, its at-place and customer-in-car buttons appear only when
     * isFinishAndStartBoth is true; with the client inside, the finish button is always shown.
     */
    private fun getFinishAddressViewItem(addressItem: CombineOrderAddressItem.FinishAddressItem): AddressViewItem {
        val topBuilder = StringBuilder()
        topBuilder.append(getString(R.string.order_str_destination))
        if (addressItem.orderPartClientName.isNotBlank()) {
            topBuilder.append(" ")
            topBuilder.append(getString(R.string.for_))
            topBuilder.append(" ")
            topBuilder.append(addressItem.orderPartClientName)
        }
        if (addressItem.orderPartNumber != null) {
            topBuilder.append("\n(")
            topBuilder.append(getString(R.string.s_taximeter_order))
            topBuilder.append(" №")
            topBuilder.append(addressItem.orderPartNumber)
            topBuilder.append(")")
        }

        val addressTop = topBuilder.toString()

        val isActiveButtonVisible: Boolean
        val isActiveButtonEnabled: Boolean
        val activeButtonTitle: String
        val activeButtonClickListener: View.OnClickListener?

        when (addressItem.orderPartStatus) {
            OrderStatus.ACCEPTED -> {
                // In ACCEPTED the button needs both that moving to the address is no longer
                // offered and isFinishAndStartBoth; for example, isMoveToAddressEnabled true hides
                // it whatever the other flag is.
                isActiveButtonVisible = !addressItem.isMoveToAddressEnabled && addressItem.isFinishAndStartBoth
                isActiveButtonEnabled = addressItem.isAtPlaceEnabled

                activeButtonTitle = getString(R.string.s_im_here)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartAtPlaceClick(orderPartId) }
                }
            }
            OrderStatus.MOVE_TO_ADDRESS -> {
                isActiveButtonVisible = addressItem.isFinishAndStartBoth
                isActiveButtonEnabled = addressItem.isAtPlaceEnabled

                activeButtonTitle = getString(R.string.s_im_here)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartAtPlaceClick(orderPartId) }
                }
            }
            OrderStatus.AT_PLACE -> {
                isActiveButtonVisible = addressItem.isFinishAndStartBoth
                isActiveButtonEnabled = true

                activeButtonTitle = getString(R.string.s_customer_in_car)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId ->
                        viewModel.onOrderPartClientInsideClick(orderPartId)
                    }
                }
            }
            // With the client inside, the finish button is always visible but is enabled only by
            // isFinishEnabled.
            OrderStatus.CLIENT_INSIDE -> {
                isActiveButtonVisible = true
                isActiveButtonEnabled = addressItem.isFinishEnabled

                activeButtonTitle = getString(R.string.btn_finish)

                activeButtonClickListener = View.OnClickListener {
                    addressItem.orderPartId?.let { orderPartId -> viewModel.onOrderPartFinish(orderPartId) }
                }
            }
            else -> {
                isActiveButtonVisible = false
                isActiveButtonEnabled = false

                activeButtonTitle = ""
                activeButtonClickListener = null
            }
        }

        return AddressViewItem(
            addressTop,
            getAddressWithoutCity(addressItem.address),
            getZoneWithCityFromAddress(addressItem.addressZone, addressItem.address),
            isActiveButtonVisible,
            isActiveButtonEnabled,
            activeButtonTitle,
            activeButtonClickListener,
            addressItem.isPassed
        )
    }

    /**
     * The request key and argument keys are string literals that have to match what
     * OrderInfoFragment listens for; a fragment result set before the listener is registered is
     * kept and delivered once it registers.
     */
    private fun renderOrderInfo(combineOrderInfoItem: CombineOrderInfoItem) {
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to combineOrderInfoItem.orderId,
                "ARGUMENT_ORDER_CATEGORY" to combineOrderInfoItem.orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_ORDER_INFO_TYPES" to combineOrderInfoItem.infoTypes
            )
        )
    }

    /**
     * Personal menu items are drawn here as rows, and the common items go to OrderInfoMenuFragment
     * through a fragment result.
     */
    private fun renderOrderInfoMenu(combineOrderMainMenu: CombineOrderMainMenu) {
        // Every emission rebuilds the rows from scratch, so repeated menus never leave duplicates
        // behind.
        binding.orderMenu.removeAllViews()

        combineOrderMainMenu.personalMenuItems.forEach { menuItem ->
            when (menuItem) {
                OrderInfoTypeMenuItem.NAVIGATOR -> {
                    // Inflated without a parent, then added to orderMenu below, so the row's own
                    // layout params come from orderMenu.
                    OrderInfoMenuItemBinding.inflate(layoutInflater).apply {
                        textView.text = binding.root.context.getString(R.string.menu_navigation)
                        textView.setTextColor(colorText)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_navigation, 0, R.drawable.ic_navigate_next, 0)
                        // Index 0 is the left drawable set on the line above, so it is non-null
                        // here; only that icon is tinted, and the arrow on the right keeps its own
                        // color.
                        textView.compoundDrawables[0].setTint(colorGray)
                        root.setOnClickListener { viewModel.onPersonalMainMenuItemClick(menuItem) }

                        binding.orderMenu.addView(root)
                    }
                }
                else -> {}
            }
        }

        // The divider in the child menu is shown only when this fragment drew personal items above
        // it, or at least had some to draw.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to combineOrderMainMenu.orderId,
                "ARGUMENT_ORDER_CATEGORY" to combineOrderMainMenu.orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_MENU_ITEMS" to combineOrderMainMenu.commonMenuItems,
                "ARGUMENT_SHOW_UP_DIVIDER" to combineOrderMainMenu.personalMenuItems.isNotEmpty()
            )
        )
    }

    /**
     * Starts visible and enabled, with a fixed green background and an accent progress color, and
     * then narrows by order category and status; branches that hide the button also disable it and
     * leave the title and listener null. For example, a current order with 2 parts, status NEW,
     * not a pre-order, and timeToStartAddress 5 gets the accept_order title, a subtitle formatted
     * from the minute string with 5, acceptClickListener and Blue_1 progress.
     */
    private fun renderAccentButton(combineOrderAccentButtonItem: CombineOrderAccentButtonItem) {
        var isVisible = true
        var isEnabled = true

        var buttonTitle: String? = null
        var buttonSubTitle: String? = null
        var buttonClickListener: View.OnClickListener? = null

        @ColorRes val backgroundColor = R.color.Green_0
        @ColorRes var progressColor = R.color.accent

        when (combineOrderAccentButtonItem.orderCategory) {
            OrderCategory.CategoryCurrent -> {
                // A current order with no parts left offers finishing the whole order; with parts,
                // the status decides.
                if (combineOrderAccentButtonItem.partsCount > 0) {
                    when (combineOrderAccentButtonItem.orderStatus) {
                        OrderStatus.ACCEPTED -> {
                            if (combineOrderAccentButtonItem.isMoveToAddressEnabled) {
                                buttonTitle = getString(R.string.btn_moving_to_source_address)
                                buttonClickListener = moveToAddressClickListener

                                progressColor = R.color.Blue_1
                            } else {
                                isVisible = false
                                isEnabled = false
                            }
                        }
                        OrderStatus.NEW -> {
                            if (combineOrderAccentButtonItem.isPreOrder) {
                                buttonTitle = getString(R.string.by_time)
                                buttonClickListener = acceptByTimeClickListener
                            } else {
                                buttonTitle = getString(R.string.accept_order)
                                // A subtitle with the time to the start address is shown only when
                                // that time is positive; at 0 it stays null.
                                if (combineOrderAccentButtonItem.timeToStartAddress > 0) {
                                    buttonSubTitle = getString(R.string.minute, combineOrderAccentButtonItem.timeToStartAddress)
                                }
                                buttonClickListener = acceptClickListener
                            }

                            progressColor = R.color.Blue_1
                        }
                        else -> {
                            isVisible = false
                            isEnabled = false
                        }
                    }
                } else {
                    buttonTitle = getString(R.string.btn_finish_order)
                    buttonClickListener = finishOrderClickListener
                }
            }
            OrderCategory.CategoryMyQueue -> {
                if (!combineOrderAccentButtonItem.isConfirmed) {
                    buttonTitle = getString(R.string.into_queue)
                    buttonClickListener = inQueueConfirmClickListener
                } else {
                    isVisible = false
                    isEnabled = false
                }
            }
            OrderCategory.CategoryFreePre -> {
                if (combineOrderAccentButtonItem.isCanGetOrder) {
                    buttonTitle = getString(R.string.accept_pre_order)
                    buttonClickListener = getOrderClickListener
                } else {
                    isVisible = false
                    isEnabled = false
                }
            }
            OrderCategory.CategoryMyPre -> {
                if (!combineOrderAccentButtonItem.isConfirmed) {
                    // The button is hidden when confirming is not allowed, but isEnabled stays
                    // true.
                    isVisible = combineOrderAccentButtonItem.isConfirmMyPreEnabled

                    buttonTitle = getString(R.string.s_confirm_order)
                    buttonClickListener = getOrderConfirmClickListener
                } else {
                    isVisible = false
                    isEnabled = false
                }
            }
            else -> {
                // This branch covers any other category. While the driver has no current order and
                // is not on an order, it offers accepting; otherwise it offers joining the queue.
                if (!combineOrderAccentButtonItem.isCurrentOrderExist && combineOrderAccentButtonItem.crewState.systemState != CrewSystemState.ON_ORDER) {
                    // Accepting is offered only when the order can be taken and the crew is FREE;
                    // once delayed accept is in use and the driver has already sent an accept
                    // request, the button hides so the request is not sent twice.
                    isVisible = combineOrderAccentButtonItem.isCanGetOrder &&
                            combineOrderAccentButtonItem.crewState.systemState == CrewSystemState.FREE &&
                            !(combineOrderAccentButtonItem.isUsedDelayedAccept && combineOrderAccentButtonItem.driverSentOrderAcceptRequest)

                    if (combineOrderAccentButtonItem.isPreOrder) {
                        buttonTitle = getString(R.string.by_time)
                        buttonClickListener = acceptByTimeClickListener
                    } else {
                        buttonTitle = getString(R.string.accept_order)
                        if (combineOrderAccentButtonItem.timeToStartAddress > 0) {
                            buttonSubTitle = getString(R.string.minute, combineOrderAccentButtonItem.timeToStartAddress)
                        }
                        buttonClickListener = acceptClickListener
                    }

                    progressColor = R.color.Blue_1
                } else {
                    // Joining the queue needs the order to be takeable, queueing to be enabled,
                    // and the same guard against an accept request that is already pending.
                    isVisible = combineOrderAccentButtonItem.isCanGetOrder &&
                            combineOrderAccentButtonItem.isInQueueEnabled &&
                            !(combineOrderAccentButtonItem.isUsedDelayedAccept && combineOrderAccentButtonItem.driverSentOrderAcceptRequest)

                    buttonTitle = getString(R.string.into_queue)
                    buttonClickListener = inQueueClickListener
                }
            }
        }

        binding.layoutButtonSlider.isVisible = isVisible
        // Title, subtitle and listener are always assigned, so null values clear whatever the
        // previous emission set; inside apply, the right-hand isEnabled resolves to the local
        // variable, because locals take precedence over the receiver's property.
        binding.buttonSlider.apply {
            this.isEnabled = isEnabled
            this.title = buttonTitle
            this.subTitle = buttonSubTitle
            this.setBackgroundColor(ContextCompat.getColor(this.context, backgroundColor))
            this.setProgressColor(ContextCompat.getColor(this.context, progressColor))
            this.setOnClickListener(buttonClickListener)
        }
    }
}
