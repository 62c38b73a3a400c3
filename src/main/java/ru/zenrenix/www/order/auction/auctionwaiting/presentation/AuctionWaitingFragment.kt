/*
 * Shows a non-cancelable, fully expanded bottom sheet while an auction order awaits a response.
 * Its render methods are the AuctionWaitingView callbacks, and each maps one piece of status,
 * progress, countdown, cost or confirm result onto the views. A closed status, a non-success
 * confirm result or the close button dismisses the sheet. Every dismissal passes through
 * onDismiss, which notifies a parent AuctionOrderFragment through onFinishTimer.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseBottomSheetDialogFragment
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.presentation.utils.sec2String
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.auction.auctionorder.presentation.AuctionOrderFragment
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingState
import ru.zenrenix.www.core.presentation.utils.amnt2Str
import ru.zenrenix.www.order.databinding.FragmentAuctionWaitingBinding

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class AuctionWaitingFragment
    : Hilt_AuctionWaitingFragment<FragmentAuctionWaitingBinding, AuctionWaitingState, AuctionWaitingStateParcelable, AuctionWaitingPresenter>(),
    AuctionWaitingView {

    companion object {
        const val AUCTION_WAITING_FRAGMENT_TAG = "AUCTION_WAITING_FRAGMENT_TAG"
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
        const val ARGUMENT_ORDER_CONFIRM_COST = "ARGUMENT_ORDER_SUM"
        const val AUCTION_WAITING_FRAGMENT_ARGUMENT_EXCEPTION = "AUCTION_WAITING_FRAGMENT_EXCEPTION"

        @JvmStatic
        fun newInstance(orderId: Int, confirmCost: Float): AuctionWaitingFragment {
            return AuctionWaitingFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENT_ORDER_ID, orderId)
                    putFloat(ARGUMENT_ORDER_CONFIRM_COST, confirmCost)
                }
            }
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentAuctionWaitingBinding {
        val binding = FragmentAuctionWaitingBinding.inflate(layoutInflater, container, false)

        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks back press and outside taps from dismissing until renderCloseButton shows the
        // close button and turns cancelability back on.
        isCancelable = false

        // Skipped when behavior is null; otherwise the sheet opens expanded and cannot be
        // collapsed or hidden by dragging.
        behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = false
        }

        with(binding) {
            textTitle.setText(R.string.s_order)
            // Dismissing here still goes through onDismiss, so the parent is notified.
            buttonClose.setOnClickListener { dismiss() }
        }
    }

    // Sets a title for the status, for example the cancelled text for ORDER_IS_CANCELLED, and then
    // closes the sheet if the status reports isClosed.
    override fun renderStatusTitle(status: AuctionOrderStatus, isWaitingClient: Boolean) {
        val message = when (status) {
            AuctionOrderStatus.DRIVER_ASSIGNED -> getString(R.string.s_assigned_to_order)
            AuctionOrderStatus.ANOTHER_DRIVER_ASSIGNED -> getString(R.string.s_order_accepted_by_another_driver)
            AuctionOrderStatus.ANOTHER_ORDER_ASSIGNED -> getString(R.string.s_another_order)
            AuctionOrderStatus.DRIVER_TIMEOUT_IS_OVER -> getString(R.string.s_driver_timeout_is_over)
            AuctionOrderStatus.DRIVER_REFUSE -> getString(R.string.s_driver_refuse)
            AuctionOrderStatus.DRIVER_IS_OFFLINE -> getString(R.string.s_crew_is_offline)
            AuctionOrderStatus.CLIENT_TIMEOUT_IS_OVER -> getString(R.string.s_client_timeout_is_over)
            AuctionOrderStatus.CLIENT_DECLINE_OFFER -> getString(R.string.s_order_cancelled_by_client)
            AuctionOrderStatus.ORDER_SUM_CHANGED -> getString(R.string.s_change_cost_by_client)
            AuctionOrderStatus.ORDER_IS_CANCELLED -> getString(R.string.s_order_cancelled)
            AuctionOrderStatus.NOT_RESPONDING -> getString(R.string.s_disconnected)
            // For UNKNOWN, the client-response text is shown when isWaitingClient is true and the
            // server-response text otherwise.
            AuctionOrderStatus.UNKNOWN -> {
                if (isWaitingClient) getString(R.string.s_waiting_client_response)
                else getString(R.string.s_waiting_server_response)
            }
            else -> getString(R.string.s_waiting_server_response)

        }
        binding.textTitle.text = message

        if (status.isClosed) dismissFragment()
    }

    // A negative progress hides the bar. For example, -1 hides it, while 0 with a max of 60 shows
    // an empty bar.
    override fun renderWaitingStatusProgress(progressMax: Int, progress: Int) {
        binding.progressBarWaitingStatus.apply {
            isVisible = progress >= 0

            max = progressMax
            setProgress(progress)
        }
    }

    override fun renderWaitingResponse(isVisible: Boolean) {
        // isInvisible keeps the spinner's layout space when it is hidden, so the surrounding views
        // do not shift.
        binding.progressBarWaitingResponse.isInvisible = !isVisible
    }

    // The seconds are formatted by sec2String even when a negative value hides the text.
    override fun renderProgressTime(progress: Int) {
        binding.textProgress.apply {
            text = sec2String(progress.toLong())
            isVisible = progress >= 0
        }
    }

    override fun renderCloseButton(isVisible: Boolean) {
        binding.buttonClose.isVisible = isVisible
        // Back press and outside taps work only while the close button is visible.
        isCancelable = isVisible
    }

    // SUCCESS gives no message and leaves the sheet open. Every other result dismisses the sheet,
    // first showing its text in a snackbar when the parent fragment has a view.
    override fun renderOrderConfirmResult(orderConfirmResult: AuctionOrderConfirmResult) {
        val message: String? = when (orderConfirmResult) {
            AuctionOrderConfirmResult.ANOTHER_AUCTION_IS_ACTIVE ->
                getString(R.string.s_crew_not_in_current_auction)
            AuctionOrderConfirmResult.ORDER_NOT_FOUND ->
                getString(R.string.s_order_not_found)
            AuctionOrderConfirmResult.CREW_IS_OFFLINE ->
                getString(R.string.s_crew_is_offline)
            AuctionOrderConfirmResult.DRIVER_BUSY ->
                getString(R.string.s_crew_has_other_order)
            AuctionOrderConfirmResult.CREW_HAS_NO_COORDS ->
                getString(R.string.no_coords)
            AuctionOrderConfirmResult.SUCCESS ->
                null
        }

        message?.let {
            parentFragment?.view?.let { view ->
                val layout = view.findViewById<ConstraintLayout>(R.id.order_change_cost)
                mainActivityRouter.showSnackBar(view, layout, text = message)
            }
            dismiss()
        }
    }

    override fun dismissFragment() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super, so the parent gets onFinishTimer on every dismissal path: the close
        // button, a closed status or a failed confirm.
        renderAfterFinishTimer()
        super.onDismiss(dialog)
    }

    override fun renderAfterFinishTimer() {
        ((parentFragment as? AuctionOrderFragment))?.onFinishTimer()
    }

    override fun renderCost(cost: Float, currency: String, isVisible: Boolean) {
        binding.textSubtitle.apply {
            // Formats the amount with amnt2Str and adds the currency after a space. The text is
            // set even when isVisible hides it.
            text = getString(R.string.s_with_sum, amnt2Str(cost)) + " " + currency
            this.isVisible = isVisible
        }
    }
}
