/*
 * Shows one category of orders in a RecyclerView and relays user actions to OrderListPresenter,
 * which calls back through the OrderListView methods to render rows, show confirmation dialogs or
 * open an order screen. Row buttons wired into the adapter's view holder creators reach presenter
 * handlers, and the presenter then asks for a message dialog tagged with a request code and the
 * order id as text. The matching fragment result listener registered in onCreate parses the id
 * back and calls the presenter's dialog method only on OK. The category passed to newInstance
 * stays in the arguments and decides whether each list update jumps back to the top.
 */
package ru.zenrenix.www.order.orderlist.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderListCategoryParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.AuctionOrderViewHolderCreator
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.CombineOrderViewHolderCreator
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.RegularOrderViewHolderCreator
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.SpecialEquipmentOrderViewHolderCreator
import ru.zenrenix.www.order.databinding.FragmentOrderListBinding
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory
import ru.zenrenix.www.order.orderlist.domain.OrderListState
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable

private const val GET_ORDER_DIALOG_REQUEST_CODE = "GET_ORDER_DIALOG_REQUEST_CODE"
private const val GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE = "GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE"
private const val IN_QUEUE_ORDER_DIALOG_REQUEST_CODE = "IN_QUEUE_ORDER_DIALOG_REQUEST_CODE"
private const val IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE =
    "IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE"
private const val ACCEPT_ORDER_DIALOG_REQUEST_CODE = "ACCEPT_ORDER_DIALOG_REQUEST_CODE"

/**
 * Maps the domain category to the parcelable that order detail screens receive. The when has no
 * else branch, so every OrderListCategory case must be listed here. A parking category keeps its
 * id, e.g. CategoryParking with parkingId 7 becomes CategoryParkingParcelable(7).
 */
private fun OrderListCategory.toOrderCategoryParcelable(): OrderCategoryParcelable {
    return when (this) {
        OrderListCategory.CategoryFree -> OrderCategoryParcelable.CategoryFreeParcelable
        OrderListCategory.CategoryMyPre -> OrderCategoryParcelable.CategoryMyPreParcelable
        OrderListCategory.CategoryFreePre -> OrderCategoryParcelable.CategoryFreePreParcelable
        OrderListCategory.CategoryMyQueue -> OrderCategoryParcelable.CategoryMyQueueParcelable
        is OrderListCategory.CategoryParking -> OrderCategoryParcelable.CategoryParkingParcelable(parkingId)
    }
}

// Auctions are only available for the free list and parkings
private fun OrderListCategory.toAuctionOrderCategoryParcelable(): AuctionOrderCategoryParcelable {
    // The else branch throws IllegalStateException, so showAuctionOrder crashes for any other
    // category, such as CategoryMyQueue.
    return when (this) {
        OrderListCategory.CategoryFree -> AuctionOrderCategoryParcelable.CategoryFreeParcelable
        is OrderListCategory.CategoryParking -> AuctionOrderCategoryParcelable.CategoryParkingParcelable(parkingId)
        else -> error("Not supported category for auction order")
    }
}

@AndroidEntryPoint(BaseFragment::class)
class OrderListFragment :
    Hilt_OrderListFragment<FragmentOrderListBinding, OrderListState, OrderListParcelableState, OrderListPresenter>(),
    OrderListView {

    /**
     * Injected by Hilt and read only in renderList to decide whether new data scrolls the list to
     * the top.
     */
    @Inject
    lateinit var appPreference: AppPreference

    /**
     * Built on first access in onViewCreated and kept for the fragment's lifetime, so it outlives
     * a destroyed view. The method references bind the presenter instance that exists when the
     * adapter is created.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            // Each creator builds one kind of row. Regular and combined rows forward the accept,
            // queue and get actions, while auction and special-equipment rows forward only the row
            // click.
            registerViewHolderCreators(
                RegularOrderViewHolderCreator(
                    itemClick = presenter::onItemClick,
                    onAcceptOrderClick = presenter::onAcceptOrderClick,
                    onAcceptOrderByTimeClick = presenter::onAcceptOrderByTimeClick,
                    onInQueueOrderClick = presenter::onInQueueOrderClick,
                    onInQueueConfirmClick = presenter::onInQueueOrderConfirmClick,
                    onGetOrderClick = presenter::onGetOrderClick,
                    onGetOrderConfirmClick = presenter::onGetOrderConfirmClick,
                ),
                AuctionOrderViewHolderCreator(
                    itemClick = presenter::onItemClick,
                ),
                SpecialEquipmentOrderViewHolderCreator(
                    itemClick = presenter::onItemClick,
                ),
                CombineOrderViewHolderCreator(
                    itemClick = presenter::onItemClick,
                    onAcceptOrderClick = presenter::onAcceptOrderClick,
                    onAcceptOrderByTimeClick = presenter::onAcceptOrderByTimeClick,
                    onInQueueOrderClick = presenter::onInQueueOrderClick,
                    onInQueueConfirmClick = presenter::onInQueueOrderConfirmClick,
                    onGetOrderClick = presenter::onGetOrderClick,
                    onGetOrderConfirmClick = presenter::onGetOrderConfirmClick,
                ),
            )
        }
    }

    /**
     * attachToParent is false because the returned root is attached to the container by the
     * fragment framework.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentOrderListBinding {
        return FragmentOrderListBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Listeners are registered in onCreate rather than per view, so a dialog result that arrives
     * while the view is being recreated is still delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with showAcceptOrderDialog, which sends the order id as text in the dialog data.
        // For example, order 42 goes out as "42" and comes back as 42.
        setFragmentResultListener("ACCEPT_ORDER_DIALOG_REQUEST_CODE") { _, bundle ->
            val orderId = bundle.getString("MESSAGE_DIALOG_DATA")?.toIntOrNull()
            val dialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            // All three conditions must hold. A cancelled dialog, a missing result or data that
            // does not parse as an Int leaves the presenter untouched.
            if (dialogResult != null && orderId != null && dialogResult == MessageDialogResult.OK) {
                presenter.onAcceptOrderDialog(orderId)
            }
        }

        // Handles the result of showInQueueOrderDialog, using the same parsing and OK check as
        // above.
        setFragmentResultListener("IN_QUEUE_ORDER_DIALOG_REQUEST_CODE") { _, bundle ->
            val orderId = bundle.getString("MESSAGE_DIALOG_DATA")?.toIntOrNull()
            val dialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            if (dialogResult != null && orderId != null && dialogResult == MessageDialogResult.OK) {
                presenter.onInQueueOrderDialog(orderId)
            }
        }

        // Handles the result of showInQueueOrderConfirmDialog, using the same parsing and OK
        // check.
        setFragmentResultListener("IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE") { _, bundle ->
            val orderId = bundle.getString("MESSAGE_DIALOG_DATA")?.toIntOrNull()
            val dialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            if (dialogResult != null && orderId != null && dialogResult == MessageDialogResult.OK) {
                presenter.onInQueueOrderConfirmDialog(orderId)
            }
        }

        // Handles the result of showGetOrderDialog, using the same parsing and OK check.
        setFragmentResultListener("GET_ORDER_DIALOG_REQUEST_CODE") { _, bundle ->
            val orderId = bundle.getString("MESSAGE_DIALOG_DATA")?.toIntOrNull()
            val dialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            if (dialogResult != null && orderId != null && dialogResult == MessageDialogResult.OK) {
                presenter.onGetOrderDialog(orderId)
            }
        }

        // Handles the result of showGetOrderConfirmDialog, using the same parsing and OK check.
        setFragmentResultListener("GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE") { _, bundle ->
            val orderId = bundle.getString("MESSAGE_DIALOG_DATA")?.toIntOrNull()
            val dialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            if (dialogResult != null && orderId != null && dialogResult == MessageDialogResult.OK) {
                presenter.onGetOrderConfirmDialog(orderId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            adapter = this@OrderListFragment.adapter
            // With no item animator, submitted list changes appear without add, remove or change
            // animations.
            itemAnimator = null
        }
        binding.recyclerView.scrollToPosition(0)

        // This cast throws if the RecyclerView's layout manager is not a LinearLayoutManager.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // findFirstVisibleItemPosition returns -1 on an empty list, so the button stays hidden
            // then. It appears once the fifth item (index 4) or a later one is the first visible
            // row.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The scroll-up button is shown once the list has scrolled past the first few items
                binding.buttonScrollUp.visibility =
                    if (layoutManager.findFirstVisibleItemPosition() >= 4) View.VISIBLE else View.GONE
            }
        })
        // Tapping the partly transparent button jumps to the top without a smooth scroll. The
        // throttled listener drops rapid repeated taps.
        binding.buttonScrollUp.run {
            alpha = 0.75f
            setThrottleClickListener { binding.recyclerView.scrollToPosition(0) }
        }
    }

    /**
     * The presenter resumes after the fragment and pauses before it, so the presenter is active
     * only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    /**
     * Detaching the adapter lets the old RecyclerView release it before the same lazy adapter is
     * attached to the next view. The progress dialog is also closed so it does not outlive the
     * view.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        hideProgressDialog()
        super.onDestroyView()
    }

    /**
     * A null or unhandled message type maps to an empty string, which hides the text view.
     */
    override fun renderTextInformation(messageType: OrderListMessageType?) {
        val message = when (messageType) {
            OrderListMessageType.WAIT_FREE_ORDER -> getString(R.string.wait_free_order)
            OrderListMessageType.REGISTER_AT_PARKING_TO_WATCH_ORDERS -> getString(R.string.register_at_parking_to_watch_orders)
            else -> ""
        }
        binding.textInformation.run {
            visibility = if (message.isNotBlank()) View.VISIBLE else View.GONE
            text = message
        }
    }

    /**
     * Scrolling to the top happens only when the preference is on and the fragment was created for
     * the free or free pre-order list. Other categories keep their scroll position.
     */
    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)

        if (appPreference.isUsedAutoScrollInOrderList()) {
            // Reads the category stored by newInstance. It is null if the fragment was created
            // without arguments, and then no scroll happens.
            val orderCategory = arguments?.getParcelable<OrderListCategoryParcelable>(ARGUMENT_ORDER_CATEGORY)
            if (orderCategory is OrderListCategoryParcelable.CategoryFreeParcelable ||
                orderCategory is OrderListCategoryParcelable.CategoryFreePreParcelable
            ) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by the user, so it stays until hideProgressDialog runs,
     * either from the presenter or from onDestroyView.
     */
    override fun showProgressDialog() {
        mainActivityRouter.showProgressDialog(isCancelable = false)
    }

    override fun hideProgressDialog() {
        mainActivityRouter.hideProgressDialog()
    }

    /**
     * The order id is sent as text in data, and the request code must match the onCreate listener
     * that reads it back.
     */
    override fun showAcceptOrderDialog(orderId: Int) {
        mainActivityRouter.showMessageDialog(
            requestCode = "ACCEPT_ORDER_DIALOG_REQUEST_CODE",
            title = getString(R.string.s_accept),
            text = getString(R.string.double_confirm_order_message),
            negativeButtonText = getString(R.string.s_cancel),
            data = orderId.toString(),
        )
    }

    override fun showInQueueOrderDialog(orderId: Int) {
        mainActivityRouter.showMessageDialog(
            requestCode = "IN_QUEUE_ORDER_DIALOG_REQUEST_CODE",
            title = getString(R.string.into_queue),
            text = getString(R.string.double_confirm_order_message),
            negativeButtonText = getString(R.string.s_cancel),
            data = orderId.toString(),
        )
    }

    /**
     * Uses the same title and text as showInQueueOrderDialog and differs only in the request code,
     * which routes the result to onInQueueOrderConfirmDialog.
     */
    override fun showInQueueOrderConfirmDialog(orderId: Int) {
        mainActivityRouter.showMessageDialog(
            requestCode = "IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE",
            title = getString(R.string.into_queue),
            text = getString(R.string.double_confirm_order_message),
            negativeButtonText = getString(R.string.s_cancel),
            data = orderId.toString(),
        )
    }

    override fun showGetOrderDialog(orderId: Int) {
        mainActivityRouter.showMessageDialog(
            requestCode = "GET_ORDER_DIALOG_REQUEST_CODE",
            title = getString(R.string.accept_pre_order),
            text = getString(R.string.double_confirm_order_message),
            negativeButtonText = getString(R.string.s_cancel),
            data = orderId.toString(),
        )
    }

    /**
     * Uses the same title and text as showGetOrderDialog, with a request code that routes the
     * result to onGetOrderConfirmDialog.
     */
    override fun showGetOrderConfirmDialog(orderId: Int) {
        mainActivityRouter.showMessageDialog(
            requestCode = "GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE",
            title = getString(R.string.accept_pre_order),
            text = getString(R.string.double_confirm_order_message),
            negativeButtonText = getString(R.string.s_cancel),
            data = orderId.toString(),
        )
    }

    /**
     * Opens the order under the current category whatever list it came from. The flag picks the
     * combined or regular detail screen.
     */
    override fun showCurrentOrder(orderId: Int, isCombineOrder: Boolean) {
        if (isCombineOrder) {
            mainActivityRouter.showCombineOrder(orderId, OrderCategoryParcelable.CategoryCurrentParcelable)
        } else {
            mainActivityRouter.showRegularOrder(orderId, OrderCategoryParcelable.CategoryCurrentParcelable)
        }
    }

    override fun showRegularOrder(orderId: Int, orderCategory: OrderListCategory) {
        mainActivityRouter.showRegularOrder(orderId, orderCategory.toOrderCategoryParcelable())
    }

    override fun showCombineOrder(orderId: Int, orderCategory: OrderListCategory) {
        mainActivityRouter.showCombineOrder(orderId, orderCategory.toOrderCategoryParcelable())
    }

    /**
     * Only free and parking categories map to an auction category, and any other category throws
     * here.
     */
    override fun showAuctionOrder(orderId: Int, orderCategory: OrderListCategory) {
        mainActivityRouter.showAuctionOrder(orderId, orderCategory.toAuctionOrderCategoryParcelable())
    }

    /**
     * The snackbar is anchored to this fragment's root view, so it needs the view to exist.
     */
    override fun showMessageNoPermissionsToOrderDetail() {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            text = getString(R.string.no_permissions_to_order_detail),
        )
    }

    companion object {

        const val ARGUMENT_ORDER_CATEGORY = "ARGUMENT_ORDER_CATEGORY"

        /**
         * Stores the category in the arguments, so it survives fragment recreation and can be read
         * again in renderList.
         */
        fun newInstance(orderCategory: OrderListCategoryParcelable): OrderListFragment {
            return OrderListFragment().apply {
                arguments = bundleOf(ARGUMENT_ORDER_CATEGORY to orderCategory)
            }
        }
    }
}
