/*
 * Screen for putting cash into or taking cash out of a cashbox, with the mode fixed by fragment
 * arguments. onViewCreated wires the sum field and both buttons, and the buttons send the raw
 * field text to the presenter. The presenter answers through the render methods, close and
 * showMessage. renderBalance stores the balance in currentBalance, and the text watcher, focus
 * listener and "withdraw all" link read it to decide whether withdrawal is allowed.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.presentation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.cashbox.R
import ru.zenrenix.www.cashbox.cashboxcontrol.domain.CashboxControlState
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.cashbox.databinding.FragmentCashboxControlBinding
import ru.zenrenix.www.core.presentation.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
internal class CashboxControlFragment : Hilt_CashboxControlFragment<FragmentCashboxControlBinding, CashboxControlState, CashboxControlParcelableState, CashboxControlPresenter>(), CashboxControlView {

	/**
	 * Stays 0 until renderBalance runs, so the withdraw button stays disabled and "withdraw all"
	 * stays hidden until a balance arrives.
	 */
	private var currentBalance = 0F

	/**
	 * Missing arguments fall back to withdrawal mode.
	 */
	private val isReplenish by lazy { arguments?.getBoolean(ARGUMENT_IS_REPLENISH) ?: false }
	/**
	 * When true, each renderBalance call overwrites the sum field with the full balance.
	 */
	private val needWithdrawAll by lazy { arguments?.getBoolean(ARGUMENT_NEED_WITHDRAW_ALL) ?: false }

	override fun inflateBinding(container: ViewGroup?): FragmentCashboxControlBinding {
		return FragmentCashboxControlBinding.inflate(layoutInflater, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val binding = binding

		binding.toolbar.setNavigationOnClickListener {
			mainActivityRouter.back()
		}

		// Tablets keep the toolbar title from the layout.
		if (!resources.getBoolean(R.bool.isTablet)) {
			val toolbarTitle = if (isReplenish) {
				R.string.cashbox_replenish_cash
			} else {
				R.string.cashbox_withdraw_cash
			}

			binding.toolbar.setTitle(toolbarTitle)
		}

		binding.buttonReplenish.visibility = if (isReplenish) View.VISIBLE else View.GONE
		binding.buttonWithdraw.visibility = if (!isReplenish) View.VISIBLE else View.GONE

		// Both buttons start disabled because the field is empty, and the text watcher enables
		// them later.
		binding.buttonReplenish.isEnabled = false
		binding.buttonWithdraw.isEnabled = false

		binding.buttonReplenish.setOnClickListener {
			presenter.onReplenishCashboxClick(binding.editTextSum.text.toString())
		}

		binding.buttonWithdraw.setOnClickListener {
			presenter.onWithdrawClick(binding.editTextSum.text.toString())
		}

		val hint = if (isReplenish) {
			R.string.replenishment_sum
		} else {
			R.string.cashbox_withdraw_sum
		}

		binding.inputLayoutSum.hint = getString(hint)

		binding.editTextSum.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				// A comma is turned into a dot so "12,50" parses as 12.5. Text that cannot be
				// parsed counts as 0.
				val number = s.toString().replace(",", ".").toFloatOrNull() ?: 0F

				binding.buttonReplenish.isEnabled = !s.isNullOrBlank()
				// Withdrawal needs a positive balance the sum does not exceed. With a balance of
				// 100.00, "100,00" enables the button, while "100.01" disables it and shows the
				// error below.
				binding.buttonWithdraw.isEnabled = !s.isNullOrBlank() && currentBalance > 0F && number <= currentBalance

				// The over-balance error appears only in withdrawal mode.
				binding.textOrderChangeError.visibility = if (currentBalance < number && !isReplenish) {
					View.VISIBLE
				} else {
					View.GONE
				}
			}
		})

		// "Withdraw all" is offered only while withdrawing, with a positive balance not yet entered in full
		binding.editTextSum.setOnFocusChangeListener { v, hasFocus ->
			binding.textGetAll.visibility = if (!isReplenish && hasFocus && (v as? TextView)?.text.toString().replace(",", ".").toFloatOrNull() != currentBalance && currentBalance > 0F) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}

		binding.textGetAll.setOnClickListener {
			// String.format uses the default locale, so the separator may be a comma, which the
			// watcher and focus check convert back. Setting the text also runs the watcher.
			binding.editTextSum.setText(String.format("%.2f", currentBalance).trim())
		}
	}

	override fun renderCashboxBlocked() {
		mainActivityRouter.showMyCashbox()
	}

	/**
	 * Blank input keeps the buttons disabled, but the balance limit is not checked again here.
	 */
	override fun renderControlButton(isEnabled: Boolean) {
		binding.apply {
			buttonReplenish.isEnabled = isEnabled && !editTextSum.text.isNullOrBlank()
			buttonWithdraw.isEnabled = isEnabled && !editTextSum.text.isNullOrBlank()
		}
	}

	override fun renderProgressOnButton(isProgress: Boolean) {
		binding.progressOperation.visibility = if (isProgress) View.VISIBLE else View.GONE

		// While in progress, both labels are cleared so only the progress indicator shows. The
		// hidden button's label is always empty.
		val replenishText = if (isProgress || !isReplenish) {
			""
		} else {
			getString(R.string.cashbox_replenish_cash)
		}

		val withdrawText = if (isProgress || isReplenish) {
			""
		} else {
			getString(R.string.cashbox_withdraw_cash)
		}

		binding.buttonReplenish.text = replenishText
		binding.buttonWithdraw.text = withdrawText
	}

	override fun renderShimmerBalance(needShimmer: Boolean) {
		binding.apply {
			frameBalance.visibility = if (needShimmer) View.GONE else View.VISIBLE
			shimmerFrameBalanceLayout.visibility = if (needShimmer) View.VISIBLE else View.GONE
			// The shimmer is started whether it is shown or hidden.
			shimmerFrameBalanceLayout.startShimmer()
			editTextSum.alpha = if (needShimmer) {
				0.5F
			} else {
				1F
			}
		}
	}

	override fun renderBalance(balance: Float, currency: String) {
		currentBalance = balance
		// For example, a balance of 1234.5 shows as "1234.50" followed by the currency.
		binding.layoutBalance.accountSum.text = "${String.format("%.2f", balance)} $currency".trim()

		// Filling the field triggers the watcher, and since the sum equals the balance, withdrawal
		// becomes enabled.
		if (needWithdrawAll) {
			binding.editTextSum.setText(String.format("%.2f", balance))
		}
	}

	override fun renderEditSum(isEnabled: Boolean) {
		binding.editTextSum.isEnabled = isEnabled
	}

	override fun renderNoConnect() {
		binding.apply {

		}
	}

	override fun close(type: OperationType) {
		// Any type other than REPLENISH gets the withdrawal success text.
		val successResId = when (type) {
			OperationType.REPLENISH -> R.string.cashbox_replenish_success
			else -> R.string.cashbox_withdraw_success
		}

		// The snackbar is shown before navigating back, anchored above the buttons.
		mainActivityRouter.showSnackBar(
			view = binding.root,
			anchorView = binding.barrierButtons,
			text = getString(successResId)
		)

		mainActivityRouter.back()
	}

	override fun showMessage(message: String) {
		mainActivityRouter.showSnackBar(
			view = binding.root,
			text = message
		)
	}

	companion object {
		/**
		 * Argument keys read lazily by isReplenish and needWithdrawAll.
		 */
		const val ARGUMENT_IS_REPLENISH = "ARGUMENT_IS_REPLENISH"
		const val ARGUMENT_NEED_WITHDRAW_ALL = "ARGUMENT_NEED_WITHDRAW_ALL"
	}
}
