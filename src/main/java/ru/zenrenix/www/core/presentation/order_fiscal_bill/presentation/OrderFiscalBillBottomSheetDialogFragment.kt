/*
 * Shows a bottom sheet with a fiscal bill and lets the user close it or ask for it to be printed.
 * On first creation, onCreate reads the order id, order kind, operation GUID and bill sum from the
 * arguments and passes them to the router, which adds the bill detail as a child fragment. A print
 * tap posts a fragment result under FISCAL_BILL_REQUEST_CODE and closes the sheet. The two render
 * callbacks from OrderFiscalBillView set the print button and the progress bar.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.databinding.FragmentOrderFiscalBillBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BaseBottomSheetDialogFragment
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillState

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class OrderFiscalBillBottomSheetDialogFragment : Hilt_OrderFiscalBillBottomSheetDialogFragment<FragmentOrderFiscalBillBinding, OrderFiscalBillState, OrderFiscalBillParcelableState, OrderFiscalBillPresenter>(), OrderFiscalBillView {

    /**
     * Argument keys are shared with whoever builds this dialog, and result keys with whoever
     * listens for its result.
     */
    companion object {
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
        const val ARGUMENT_IS_CURRENT_ORDER = "ARGUMENT_IS_CURRENT_ORDER"
        const val ARGUMENT_OPERATION_GUID = "ARGUMENT_OPERATION_GUID"
        const val ARGUMENT_FISCAL_BILL_SUM = "ARGUMENT_FISCAL_BILL_SUM"

        const val BILL_RESULT = "DIALOG_RESULT"
        const val FISCAL_BILL_REQUEST_CODE = "FISCAL_BILL_REQUEST_CODE"
    }

    /**
     * Lazy, so the arguments are read on first use; if arguments are missing it falls back to 0.
     */
    private val inOrderId: Int by lazy { arguments?.getInt(ARGUMENT_ORDER_ID) ?: 0 }

    override fun inflateBinding(container: ViewGroup?) = FragmentOrderFiscalBillBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child fragment is added only on a fresh start; after recreation the child fragment
        // manager restores the child it already holds, so this avoids a duplicate.
        if (savedInstanceState == null) {
            val isCurrentOrder = arguments?.getBoolean(ARGUMENT_IS_CURRENT_ORDER) ?: false
            val operationGUID = arguments?.getString(ARGUMENT_OPERATION_GUID) ?: ""
            val fiscalBillSum = arguments?.getFloat(ARGUMENT_FISCAL_BILL_SUM) ?: 0f
            LogUtils.debug("addOrderBillDetailFragment onCreate $isCurrentOrder")
            // A current order needs only its id, while a history order also carries the operation
            // GUID and sum; missing values become "" and 0f.
            mainActivityRouter.addOrderBillDetailFragment(
                childFragmentManager, if (isCurrentOrder) {
                    OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable(inOrderId)
                } else {
                    OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable(inOrderId, operationGUID, fiscalBillSum)
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonClose.setThrottleClickListener { dismiss() }
        binding.buttonPrint.setThrottleClickListener {
            // The result bundle holds only BILL_RESULT = 0; the listener learns of the print
            // request from the request key alone.
            setFragmentResult(FISCAL_BILL_REQUEST_CODE, bundleOf(BILL_RESULT to 0))
            dismiss()
        }
    }

    /**
     * Enabled state and visibility are set apart: the button is shown only under manual cashbox
     * control, and can be visible yet disabled.
     */
    override fun renderButtonPrintEnabled(enabled: Boolean, useManualCashboxControl: Boolean) {
        binding.buttonPrint.isEnabled = enabled
        binding.buttonPrint.visibility = if (useManualCashboxControl) View.VISIBLE else View.GONE
    }

    /**
     * isGone = true hides the progress bar, false shows it.
     */
    override fun renderProgressBar(isGone: Boolean) {
        binding.progressBill.visibility = if (isGone) View.GONE else View.VISIBLE
    }
}
