/*
 * Screen for one regular order. It renders what RegularOrderPresenter sends and forwards taps back
 * to it. Order details and the order menu live in two child fragments that are added once and fed
 * through child fragment results carrying the order id and category. The top panel, slider title
 * and enabled state, refuse button and minute buttons are recomputed from the items the presenter
 * passes. An order that is not found closes the screen with a snackbar.
 */
package ru.zenrenix.www.order.regularorder.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.utils.sec2String
import ru.zenrenix.www.core.presentation.view.GroupButtonsViewItem
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuFragment
import ru.zenrenix.www.order.core.presentation.toOrderInfoCategoryParcelable
import ru.zenrenix.www.order.databinding.FragmentRegularOrderBinding
import ru.zenrenix.www.order.regularorder.domain.RegularOrderState

/**
 * A regular order: its details, the time to the client or of waiting on top, and the slider for
 * the next step. Opened by showRegularOrder with the order id and its category.
 */
@AndroidEntryPoint(BaseFragment::class)
class RegularOrderFragment :
    Hilt_RegularOrderFragment<FragmentRegularOrderBinding, RegularOrderState, RegularOrderStateParcelable, RegularOrderPresenter>(),
    RegularOrderView {

    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    override fun inflateBinding(container: ViewGroup?): FragmentRegularOrderBinding =
        FragmentRegularOrderBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child fragment manager restores both children itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.regular_order_fragment_container_view, OrderInfoFragment.newInstance())
                .add(R.id.regular_order_fragment_container_menu, OrderInfoMenuFragment.newInstance())
                .commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Back goes through the activity router.
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
            // The slider only reports the tap; the presenter picks the step from the order's
            // category and status.
            buttonSlider.setOnClickListener { presenter.onAccentButtonClick() }
            buttonRefuse.setTitle(getString(R.string.btn_refusal))
            // the refused order's screen closes before the order leaves the app, which would be "not found" on it
            buttonRefuse.setOnClickListener { presenter.onRefuseClick(); mainActivityRouter.back() }
            // item.id is the minute count itself, because renderMinuteButtons builds each item
            // with the minutes as its id.
            minuteButtons.setListener { item -> presenter.onMinuteClick(item.id) }
        }
    }

    override fun renderOrderInfo(orderId: Int, orderCategory: OrderCategory) {
        // The children receive their order through fragment results, so each render sends the id
        // and category again. The info child must listen on this exact string key, and it gets
        // every OrderInfoType.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_ORDER_CATEGORY" to orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_ORDER_INFO_TYPES" to OrderInfoType.values().toList()
            )
        )
        // The screen refuses with its own button, so its menu offers the rest.
        childFragmentManager.setFragmentResult(
            OrderInfoMenuFragment.ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE,
            bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_ORDER_CATEGORY" to orderCategory.toOrderInfoCategoryParcelable(),
                "ARGUMENT_MENU_ITEMS" to OrderInfoTypeMenuItem.values().toList().minus(OrderInfoTypeMenuItem.REFUSE_ORDER)
            )
        )
    }

    override fun renderTopPanel(topPanelItem: RegularOrderTopPanelItem) {
        // A wait time wins over the time to the client; with neither, the panel is hidden.
        // Example: a waitTime of 90 and a getTime of 300 show the wait text built from
        // sec2String(90).
        val text = when {
            topPanelItem.waitTime != null -> getString(R.string.s_wait_time, sec2String(topPanelItem.waitTime))
            topPanelItem.getTime != null -> getString(R.string.s_time_to_client, sec2String(topPanelItem.getTime))
            else -> null
        }
        binding.orderTopPanel.root.isVisible = text != null
        binding.orderTopPanel.textTopPanel.text = text
    }

    override fun renderAccentButton(accentButtonItem: RegularOrderAccentButtonItem) {
        val isCurrent = accentButtonItem.orderCategory == OrderCategory.CategoryCurrent
        binding.buttonSlider.title = getString(
            when (accentButtonItem.orderCategory) {
                // For the current order, the title follows its status through the same steps
                // onAccentButtonClick takes. Any other status falls to s_taximeter_order, whose
                // tap opens the taximeter.
                OrderCategory.CategoryCurrent -> when (accentButtonItem.orderStatus) {
                    OrderStatus.NEW, OrderStatus.WAIT_ACCEPT -> R.string.s_accept
                    OrderStatus.ACCEPTED -> R.string.btn_moving_to_source_address
                    OrderStatus.MOVE_TO_ADDRESS -> R.string.s_im_here
                    OrderStatus.AT_PLACE, OrderStatus.CLIENT_NOT_OUT -> R.string.s_customer_in_car
                    else -> R.string.s_taximeter_order
                }
                // List categories match the presenter's click branches: queue, pre-orders, and a
                // plain accept for the rest.
                OrderCategory.CategoryMyQueue -> R.string.into_queue
                OrderCategory.CategoryMyPre, OrderCategory.CategoryFreePre -> R.string.accept_pre_order
                else -> R.string.s_accept
            }
        )
        // Example: a current order in MOVE_TO_ADDRESS is enabled only when isAtPlaceEnabled is
        // true, and any other current status is enabled. A queued order needs isCanGetOrder, and
        // any other list order also needs no current order to exist. The first branch must stay
        // ahead of isCurrent.
        binding.buttonSlider.isEnabled = when {
            isCurrent && accentButtonItem.orderStatus == OrderStatus.MOVE_TO_ADDRESS -> accentButtonItem.isAtPlaceEnabled
            isCurrent -> true
            accentButtonItem.orderCategory == OrderCategory.CategoryMyQueue -> accentButtonItem.isCanGetOrder
            else -> accentButtonItem.isCanGetOrder && !accentButtonItem.isCurrentOrderExist
        }
        // Refusing is for orders the driver holds: his current, pre- and queued orders.
        binding.buttonRefuse.isVisible = isCurrent ||
                accentButtonItem.orderCategory == OrderCategory.CategoryMyPre ||
                accentButtonItem.orderCategory == OrderCategory.CategoryMyQueue
    }

    override fun renderMinuteButtons(minutes: List<Int>) {
        // Hidden for an empty list; the presenter sends an empty list whenever minutes do not
        // apply.
        binding.minuteButtons.isVisible = minutes.isNotEmpty()
        binding.minuteButtons.setItems(minutes.map { GroupButtonsViewItem(it, getString(R.string.s_minutes_short, it)) })
    }

    override fun renderNoAccessibleOrder(isVisible: Boolean) {
        // The presenter passes true while the state holds no order.
        binding.layoutNoAccessibleOrders.isVisible = isVisible
    }

    /**
     * Shows the message and leaves the screen. The presenter calls this only when
     * showOrderNotFoundDialog is true.
     */
    override fun showOrderNotFound() {
        mainActivityRouter.showSnackBar(view = binding.root, text = getString(R.string.s_order_not_found))
        mainActivityRouter.back()
    }

    /**
     * Reached when the current order's status matches none of the slider's server steps.
     */
    override fun showTaximeter() {
        mainActivityRouter.showRegularOrderTaximeter()
    }
}
