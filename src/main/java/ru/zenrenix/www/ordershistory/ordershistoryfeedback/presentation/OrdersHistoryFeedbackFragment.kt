/*
 * Shows the rating screen for a past order. It fills the static texts and hides the rating bar
 * when the presenter says the order can't be rated. Each rating or comment change goes to the
 * presenter and re-checks the done button, and pressing done asks the presenter to send. The
 * presenter reacts through the error snackbar and back navigation methods.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersFeedbackBinding
import ru.zenrenix.www.ordershistory.extensions.onChange
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedback

@AndroidEntryPoint(BaseFragment::class)
class OrdersHistoryFeedbackFragment : OrdersHistoryFeedbackView,
    Hilt_OrdersHistoryFeedbackFragment<FragmentOrdersFeedbackBinding, OrdersHistoryFeedback, OrdersHistoryFeedbackParcelableState, OrdersHistoryFeedbackPresenter>() {

    /**
     * Holds the error snackbar now on screen, so a new error or hideErrorSnackbar can dismiss it;
     * null when none is shown.
     */
    private var snackbar: Snackbar? = null

    override fun inflateBinding(container: ViewGroup?): FragmentOrdersFeedbackBinding {
        return FragmentOrdersFeedbackBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setStaticContent()
        setupRatingBar()
        setupDoneButton()
        setRatingChangeHandler()
        setCommentChangeHandler()
    }

    override fun showErrorSnackbar() {
        // An earlier snackbar is dismissed first, so errors never stack.
        snackbar?.let {
            it.dismiss()
            snackbar = null
        }
        snackbar = Snackbar.make(
            binding.historyRatingRootView,
            getString(R.string.error),
            Snackbar.LENGTH_LONG
        ).apply {
            // The close action dismisses the snackbar but leaves the field set; hideErrorSnackbar
            // or the next error clears it.
            setAction(getText(R.string.close)) {
                snackbar?.dismiss()
            }
            show()
        }
    }

    override fun hideErrorSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    override fun goBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupToolbar() {
        with(binding) {
            toolbarHistory.setTitle(R.string.orders_history_feedack_title)
            toolbarHistory.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun setupDoneButton () {
        with(binding) {
            orderHistoryFeedbackActionBtn.text = getText(R.string.done)
            orderHistoryFeedbackActionBtn.isEnabled = isDoneButtonEnabled()
            orderHistoryFeedbackActionBtn.setOnClickListener {
                // Whether anything is sent is left to the presenter. The enabled state comes from
                // the views, not from the model, which also needs an order id.
                presenter.sendRating()
            }
        }
    }

    /**
     * Enabled when the rating bar has a rating or the comment has text.
     */
    private fun isDoneButtonEnabled(): Boolean = binding.orderHistoryRatingBar.rating > 0f ||
        !binding.orderHistoryRatingComment.text.isNullOrEmpty()

    private fun setupRatingBar() {
        with(binding) {
            // Only the rating bar is hidden, while the comment field and done button stay, so a
            // comment alone can still enable sending.
            orderHistoryRatingBar.visibility = if (presenter.isCanRateOrder()) View.VISIBLE else View.GONE
        }
    }

    private fun setRatingChangeHandler() {
        with(binding) {
            orderHistoryRatingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
                presenter.setRating(rating)
                // Read back from the views, so clearing the stars to 0 with an empty comment
                // disables the button again.
                orderHistoryFeedbackActionBtn.isEnabled = isDoneButtonEnabled()
            }
        }
    }

    private fun setCommentChangeHandler() {
        with(binding) {
            orderHistoryRatingComment.onChange {
                presenter.setComment(it)
                orderHistoryFeedbackActionBtn.isEnabled = isDoneButtonEnabled()
            }
        }
    }

    private fun setStaticContent() {
        with(binding) {
            orderHistoryHintMsg.text = getText(R.string.please_rate_client_to_improve_service_quality)
            orderHistoryRatingComment.hint = getText(R.string.order_str_comment)
        }
    }
}
