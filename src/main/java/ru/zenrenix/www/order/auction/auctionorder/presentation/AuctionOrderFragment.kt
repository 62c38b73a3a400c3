/*
 * Runs the screen for one auction order and passes each user action to AuctionOrderPresenter,
 * which answers through the AuctionOrderView methods below. On first creation it adds an
 * OrderInfoFragment child. renderOrderInfo later sends that child the order id, its category and
 * every OrderInfoType value as a fragment result on the child manager. The plus, minus and typed
 * cost go to the presenter, which sends back the cost, an error flag and visibility. Confirming
 * can lead to showWaitingDialog, and the sheet's close comes back to the presenter through
 * onFinishTimer.
 */
package ru.zenrenix.www.order.auction.auctionorder.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.utils.amnt2Str
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderState
import ru.zenrenix.www.order.auction.auctionwaiting.presentation.AuctionWaitingFragment
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable
import ru.zenrenix.www.order.databinding.FragmentAuctionOrderBinding

internal const val ORDER_ID_ACTIVITY_ARGUMENT_EXCEPTION =
    "ORDER_ID_ACTIVITY_ARGUMENT_EXCEPTION"
/**
 * Message of the IllegalArgumentException thrown when the category argument is absent, both here
 * and in AuctionOrderPresentationModule.
 */
internal const val ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION =
    "ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION"

/**
 * Maps the screen's category to the type OrderInfoFragment takes, keeping parkingId for parking
 * orders; the when has no else branch, so a new category subtype will not compile until it is
 * mapped here.
 */
internal fun AuctionOrderCategoryParcelable.toOrderInfoCategoryParcelable(): OrderInfoCategoryParcelable =
    when (this) {
        AuctionOrderCategoryParcelable.CategoryAuctionParcelable ->
            OrderInfoCategoryParcelable.CategoryAuctionParcelable
        AuctionOrderCategoryParcelable.CategoryFreeParcelable ->
            OrderInfoCategoryParcelable.CategoryFreeParcelable
        is AuctionOrderCategoryParcelable.CategoryParkingParcelable ->
            OrderInfoCategoryParcelable.CategoryParkingParcelable(this.parkingId)
    }

/**
 * An auction order: its details, the client's cost and the driver's own offer. The offer is sent
 * with the slider; the waiting sheet then follows the client's answer.
 */
@AndroidEntryPoint(BaseFragment::class)
class AuctionOrderFragment :
    Hilt_AuctionOrderFragment<FragmentAuctionOrderBinding, AuctionOrderState, AuctionOrderStateParcelable, AuctionOrderPresenter>(),
    AuctionOrderView {

    override fun inflateBinding(container: ViewGroup?): FragmentAuctionOrderBinding =
        FragmentAuctionOrderBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child fragment manager restores the details itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.order_detail_fragment_container_view, OrderInfoFragment.newInstance())
                .commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners only forward to the presenter; the fragment keeps no cost or order state
        // of its own.
        with(binding) {
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
            buttonRefuse.setTitle(getString(R.string.btn_refusal))
            buttonRefuse.setOnClickListener { presenter.onRefuseOrder() }
            buttonConfirmOrder.title = getString(R.string.s_offer_cost)
            buttonConfirmOrder.setOnClickListener { presenter.onConfirmOrder() }
            // The cost block's own confirm button is hidden, so the offer is sent only through
            // buttonConfirmOrder.
            orderChangeCost.buttonConfirmOrder.isVisible = false
            orderChangeCost.imageAddCost.setOnClickListener { presenter.onAddCost(isSubtract = false) }
            orderChangeCost.imageSubtractCost.setOnClickListener { presenter.onAddCost(isSubtract = true) }
            // Every change reaches onChangeCost, including setText from renderConfirmCost; a null
            // Editable becomes an empty string.
            orderChangeCost.editCost.doAfterTextChanged { presenter.onChangeCost(it?.toString().orEmpty()) }
        }
    }

    override fun renderOrderInfo(orderId: Int) {
        // The category comes from the fragment arguments, not from the presenter; if it is absent,
        // requireNotNull throws IllegalArgumentException with the message above.
        val category = requireNotNull(
            requireArguments().getParcelable<AuctionOrderCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")
        ) { ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION }
        // Keyed by ORDER_INFO_FRAGMENT_REQUEST_CODE on the child manager, so only a child
        // listening on that key receives it; all OrderInfoType values are passed.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_FRAGMENT_REQUEST_CODE",
            bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_ORDER_CATEGORY" to category.toOrderInfoCategoryParcelable(),
                "ARGUMENT_ORDER_INFO_TYPES" to OrderInfoType.values().toList()
            )
        )
    }

    override fun renderClientCost(clientCost: Float) {
        binding.textView.text = getString(R.string.s_client_cost, amnt2Str(clientCost))
    }

    override fun renderConfirmCost(confirmCost: Float, isError: Boolean, isVisible: Boolean) {
        with(binding.orderChangeCost) {
            root.isVisible = isVisible
            // The text is only replaced when it stands for another cost, so typing is not disturbed.
            if (editCost.text?.toString()?.toFloatOrNull() != confirmCost) editCost.setText(amnt2Str(confirmCost))
            // A null error clears any message shown earlier.
            layoutCostEdit.error = if (isError) getString(R.string.s_cost_out_of_limits) else null
        }
    }

    override fun renderConfirmButton(isEnabled: Boolean) {
        binding.buttonConfirmOrder.isEnabled = isEnabled
    }

    override fun showWaitingDialog(orderId: Int, confirmCost: Float) {
        // The tag lookup stops a second sheet from opening when the presenter asks again, for
        // example when a sheet restored after recreation is already present.
        if (childFragmentManager.findFragmentByTag(AuctionWaitingFragment.AUCTION_WAITING_FRAGMENT_TAG) == null) {
            AuctionWaitingFragment.newInstance(orderId, confirmCost)
                .show(childFragmentManager, AuctionWaitingFragment.AUCTION_WAITING_FRAGMENT_TAG)
        }
    }

    override fun showOrderNotFound() {
        mainActivityRouter.showSnackBar(view = binding.root, text = getString(R.string.s_order_not_found))
    }

    override fun backToList() {
        mainActivityRouter.back()
    }

    /** Called by the waiting sheet when it closes. */
    fun onFinishTimer() {
        // Only forwards the event; the presenter decides what the screen does after waiting.
        presenter.onFinishWaitingDialog()
    }
}
