/*
 * Runs the payment-acceptance screen for an order part: the user splits the order sum between
 * cash, a terminal and another method, and the screen works out the change the cashbox must pay
 * back. Each edit of the three sum fields runs a local recalculation that sets the change label,
 * its error text and the Done button. The presenter can also set that button, and it sends
 * balance, progress and navigation through the render methods. The balance stored by renderBalance
 * is state the recalculation reads, so the button check depends on a balance having arrived first.
 * Done passes the raw field texts and the parsed change to the presenter.
 */
package ru.zenrenix.www.cashbox.cashboxchange.presentation

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.widget.doAfterTextChanged
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import java.math.BigDecimal
import kotlin.math.abs
import ru.zenrenix.www.cashbox.R
import ru.zenrenix.www.cashbox.cashboxchange.domain.CashboxChangeState
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.cashbox.databinding.FragmentCashboxChangeBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.isDot
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener

/**
 * Hilt supplies dependencies through the generated base class, and the presenter drives the screen
 * through the CashboxChangeView callbacks below.
 */
@AndroidEntryPoint(BaseFragment::class)
class CashboxChangeFragment : Hilt_CashboxChangeFragment<FragmentCashboxChangeBinding, CashboxChangeState, CashboxChangeParcelableState, CashboxChangePresenter>(),
    CashboxChangeView {

    /**
     * Argument keys the caller puts in the fragment's Bundle; missing keys or missing arguments
     * read as false, 0f and 0 in the lazy properties below.
     */
    companion object {
        const val ARGUMENT_NEED_WITHDRAW_ALL = "ARGUMENT_NEED_WITHDRAW_ALL"
        const val ARGUMENT_ORDER_SUM = "ARGUMENT_ORDER_SUM"
        const val ARGUMENT_CASHBOX_ORDER_PART_ID = "ARGUMENT_CASHBOX_ORDER_PART_ID"
    }

    /**
     * Holds the last balance from renderBalance and stays 0 until then, so any nonzero change
     * keeps the Done button disabled.
     */
    private var currentBalance: Float = 0f
    private var currencyName: String = ""

    /**
     * When true, renderBalance replaces the prefilled order sum in the cash field with the whole
     * balance.
     */
    private val needWithdrawAll by lazy { arguments?.getBoolean(ARGUMENT_NEED_WITHDRAW_ALL) ?: false }

    private val orderSum by lazy { arguments?.getFloat(ARGUMENT_ORDER_SUM) ?: 0f }

    private val orderPartId by lazy { arguments?.getInt(ARGUMENT_CASHBOX_ORDER_PART_ID) ?: 0 }

    override fun inflateBinding(container: ViewGroup?): FragmentCashboxChangeBinding = FragmentCashboxChangeBinding.inflate(
        layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
            if (resources.getBoolean(R.bool.isTablet).not()) {
                toolbar.setTitle(R.string.accept_payment)
            }
            textOrderSum.visibility = View.VISIBLE
            textOrderSum.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            LogUtils.debug("textOrderSum == $orderSum")
            // Prefills cash with the full order sum; "%.2f" uses the default locale, which may
            // write a comma, hence the comma-to-dot replacements when fields are read back.
            editTextSum.setText("%.2f".format(orderSum))
            editTextTerminalSum.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            editTextTerminalSum.visibility = if (requireContext().resources.getBoolean(R.bool.use_another_payment_terminal)) View.VISIBLE else View.GONE

            layoutBalance.imageNavigate.visibility = View.VISIBLE
            layoutBalance.root.setThrottleClickListener { mainActivityRouter.showMyCashbox() }

            textOrderChange.text = "${getString(R.string.accept_change)}:"

            buttonOk.setOnClickListener {
                // Filters the change label down to digits and dots, so a label ending in "50,00
                // RUB" gives "50.00"; any digits or dots in the label text or currency name would
                // be kept too.
                val textChangeSum = textOrderChange.text.toString().replace(",", ".").filter { it.isDigit() || it.isDot() }
                presenter.onAcceptButton(orderPartId, editTextSum.text.toString(), textChangeSum, editTextTerminalSum.text.toString(), editTextAnotherSum.text.toString())
            }

            // Each payment-method icon moves the full order sum into its own field and clears the
            // other two; every setText fires recalcChange, so the button and labels follow.
            imageCashboxCash.setThrottleClickListener {
                editTextSum.setText("%.2f".format(orderSum))
                editTextTerminalSum.setText("")
                editTextAnotherSum.setText("")
            }
            imageCashboxTerminal.setThrottleClickListener {
                editTextTerminalSum.setText("%.2f".format(orderSum))
                editTextSum.setText("")
                editTextAnotherSum.setText("")
            }
            imageCashboxAnother.setThrottleClickListener {
                editTextAnotherSum.setText("%.2f".format(orderSum))
                editTextSum.setText("")
                editTextTerminalSum.setText("")
            }

            inputLayoutSum.hint = getString(R.string.cashbox_accept_by_cash)

            //Пересчёт сдачи после изменения любой из сумм
            fun recalcChange() {
                // Empty or unparsable input counts as 0.
                val cashSum = editTextSum.text.toString().replace(",", ".").toFloatOrNull() ?: 0f
                val terminalSum = editTextTerminalSum.text.toString().replace(",", ".").toFloatOrNull() ?: 0f
                val anotherSum = editTextAnotherSum.text.toString().replace(",", ".").toFloatOrNull() ?: 0f
                // calcChangedSum returns order minus cash, so negating it gives cash minus order:
                // with order 100, cash 150 gives change 50 and cash 80 gives -20.
                onChangedSum(cashSum, -calcChangedSum(cashSum, terminalSum, anotherSum), terminalSum, anotherSum)
            }
            // Listeners are attached only after the initial prefill, so that prefill runs no
            // recalculation; the first one comes from an edit, an icon tap or renderBalance with
            // needWithdrawAll.
            editTextSum.doAfterTextChanged { recalcChange() }
            editTextTerminalSum.doAfterTextChanged { recalcChange() }
            editTextAnotherSum.doAfterTextChanged { recalcChange() }
        }
    }

    override fun renderCashboxBlocked() {
        mainActivityRouter.showMyCashbox()
    }

    /**
     * onChangedSum also sets this button on every edit, so whichever call comes last decides.
     */
    override fun renderControlButton(isEnabled: Boolean) {
        // The presenter decides whether the button is enabled.
        binding.buttonOk.isEnabled = isEnabled
    }

    override fun renderProgressOnButton(isProgress: Boolean) {
        with(binding) {
            progressOperation.visibility = if (isProgress) View.VISIBLE else View.GONE
            buttonOk.text = if (!isProgress) getString(R.string.done) else ""
        }
    }

    override fun renderShimmerBalance(needShimmer: Boolean) {
        with(binding) {
            frameBalance.visibility = if (needShimmer) View.GONE else View.VISIBLE
            shimmerFrameBalanceLayout.visibility = if (needShimmer) View.VISIBLE else View.GONE
            shimmerFrameBalanceLayout.startShimmer()
            editTextSum.alpha = if (needShimmer) .5f else 1f
        }
    }

    override fun renderBalance(balance: Float, currency: String) {
        // Stored before the cash field is set below, because that setText triggers recalcChange,
        // which reads currentBalance and currencyName.
        currentBalance = balance
        currencyName = currency
        binding.textOrderSum.text = "${getString(R.string.s_order_total_cost)}: $orderSum $currencyName"
        binding.layoutBalance.accountSum.text = ("%.2f".format(balance) + " $currency").trim()
        if (needWithdrawAll) {
            binding.editTextSum.setText("%.2f".format(balance))
        }
    }

    override fun renderEditSum(isEnabled: Boolean) {
        binding.editTextSum.isEnabled = isEnabled
    }

    override fun renderNoConnect() {
        with(binding) {
        }
    }

    /**
     * Goes back for every operation type; type is not used.
     */
    override fun close(type: OperationType) {
        mainActivityRouter.back()
    }

    override fun showBill(orderId: Int) {
        mainActivityRouter.showBill(orderId)
    }

    override fun showMessage(message: String) {
        mainActivityRouter.showSnackBar(binding.root, text = message)
    }

    override fun onResume() {
        val window = activity?.window ?: return

        // On API 30 and up the window fits system windows; older versions use adjust-resize so the
        // layout shrinks above the soft keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true)
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        super.onResume()
    }

    //Расчёт сдачи в зависимости от введённых сумм
    private fun calcChangedSum(cashSum: Float, terminalSum: Float, anotherSum: Float): Float =
        if (terminalSum + anotherSum > 0) {
            0f
        } else {
            BigDecimal(orderSum.toString()).subtract(BigDecimal(cashSum.toString())).toFloat()
        }

    //Кнопка доступна, если баланса хватает на сдачу и оплачено только наличными не меньше стоимости, либо общая сумма равна стоимости заказа
    private fun onChangedSum(cashSum: Float, changeSum: Float, terminalSum: Float, anotherSum: Float) {

        with(binding) {
            var isEnabled: Boolean

            val bdTerminalSum = BigDecimal(terminalSum.toString())
            val bdCashSum = BigDecimal(cashSum.toString())
            val bdAnotherSum = BigDecimal(anotherSum.toString())
            val bdSummAll = bdTerminalSum + bdAnotherSum
            // Enabled when the balance covers the change and either cash alone is at least the
            // order sum, or all three add up to exactly the order sum. Example: with order 100 and
            // balance 30, cash 150 gives change 50 > 30, so the button is disabled; cash 60 with
            // terminal 40 gives change 0 and total 100, so it is enabled.
            isEnabled = currentBalance >= abs(changeSum) &&
                    ((cashSum >= orderSum && bdSummAll.toFloat() == 0f) ||
                            (bdSummAll + bdCashSum).toFloat() == orderSum)
            buttonOk.isEnabled = isEnabled

            LogUtils.debug("textOrderChangeError changeSum=$changeSum")

            // The same case already disables the button through the balance check above, so the
            // error explains why Done is unavailable.
            textOrderChangeError.visibility = if (currentBalance < abs(changeSum) && cashSum > 0f && terminalSum == 0f && anotherSum == 0f) {
                View.VISIBLE //Показываем ошибку для текстового поля только в случае когда заплатили наличными.
            } else {
                View.GONE
            }

            // A nonzero other amount also hides the label, because calcChangedSum then made the
            // change 0.
            textOrderChange.visibility = if (changeSum > 0f && currentBalance >= changeSum && cashSum > orderSum && terminalSum == 0f) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Text is rewritten even while hidden, and Done reads it back, so a mixed payment
            // sends a zero change.
            textOrderChange.text = "${getString(R.string.accept_change)}: ${"%.2f".format(changeSum)} $currencyName".trim()
        }
    }
}
