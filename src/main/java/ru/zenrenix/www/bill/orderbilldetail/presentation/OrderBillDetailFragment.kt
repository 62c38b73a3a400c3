/*
 * Shows one bill's detail: a header with the bill number and date, and below it a list of rows
 * drawn by a multi-type adapter. The bill's category comes in the arguments bundle that
 * newInstance builds. The module in this package reads that bundle back to provide the category.
 * The view methods write straight into the view binding. The header is hidden for fiscal bills,
 * and errors appear as a snackbar.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import ru.zenrenix.www.bill.R
import ru.zenrenix.www.bill.databinding.FragmentOrderBillDetailBinding
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailCategory
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailState
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailDividerViewHolderCreator
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailPairViewHolderCreator
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailQrCodeViewHolderCreator
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailTripleViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.printer.PrinterDelegate
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(BaseFragment::class)
class OrderBillDetailFragment :
    Hilt_OrderBillDetailFragment<FragmentOrderBillDetailBinding, OrderBillDetailState, OrderBillDetailParcelableState, OrderBillDetailPresenter>(),
    OrderBillDetailView {

    companion object {

        /**
         * Must equal the literal key that provideOrderBillDetailCategory reads; if the two differ,
         * that provider finds no category and throws.
         */
        const val ARGUMENT_ORDER_CATEGORY = "ARGUMENT_ORDER_CATEGORY"

        /**
         * Use this instead of the plain constructor so that the category is in the arguments
         * whenever the fragment is recreated.
         */
        fun newInstance(orderCategory: OrderBillDetailCategoryParcelable): OrderBillDetailFragment {
            val fragment = OrderBillDetailFragment()
            fragment.arguments = bundleOf(ARGUMENT_ORDER_CATEGORY to orderCategory)
            return fragment
        }

    }

    @Inject
    lateinit var printerDelegate: PrinterDelegate

    /**
     * Day-month-year with a 24-hour clock and minutes; seconds are dropped.
     */
    private val billDateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")

    /**
     * Built on first access and kept for the fragment's lifetime, so it outlives each view. The
     * four creators cover pair, triple, divider and QR code rows.
     */
    private val adapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                OrderBillDetailPairViewHolderCreator(),
                OrderBillDetailTripleViewHolderCreator(),
                OrderBillDetailDividerViewHolderCreator(),
                OrderBillDetailQrCodeViewHolderCreator()
            )
        }
    }


    /**
     * attachToParent is false because the fragment returns the view and the framework attaches it.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentOrderBillDetailBinding =
        FragmentOrderBillDetailBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            adapter = this@OrderBillDetailFragment.adapter
            // With no animator, updated rows are redrawn in place without change animations.
            itemAnimator = null
        }
    }

    override fun onDestroyView() {
        // The adapter lives longer than the view, so it is detached here so that the old
        // RecyclerView is not kept through it. This runs before super, while the binding is still
        // used.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderBillNumberAndDate(billNumber: Int, billDate: LocalDateTime) {
        // The resource text is followed directly by the number with no separator added, so for
        // bill 42 the text ends in "42".
        binding.textBillNumber.text = getString(R.string.bill_sharp) + billNumber
        binding.textBillDate.text = "(" + billDateFormatter.format(billDate) + ")"
    }

    override fun renderBillRows(list: List<BaseListItem>) {
        // The list may mix any of the four row kinds whose creators are registered on the adapter.
        adapter.submitList(list)
    }

    /**
     * The when is an expression with no else branch, so it compiles only if it covers every
     * category; a new category must be handled here.
     */
    override fun renderBillEnabledRows(category: OrderBillDetailCategory) {
        // Fiscal bills don't show the bill number and date
        val nonFiscalVisible = when (category) {
            is OrderBillDetailCategory.Order, is OrderBillDetailCategory.OrderHistory -> true
            is OrderBillDetailCategory.OrderHistoryBillFiscal, is OrderBillDetailCategory.CurrentOrderBillFiscal -> false
        }
        // GONE, unlike INVISIBLE, also frees the space the header texts would take up.
        binding.textBillNumber.visibility = if (nonFiscalVisible) View.VISIBLE else View.GONE
        binding.textBillDate.visibility = if (!nonFiscalVisible) View.GONE else View.VISIBLE
    }

    override fun showErrorMessage(errorMessage: String) {
        // The message appears as a snackbar anchored to this fragment's root view.
        mainActivityRouter.showSnackBar(binding.root, text = errorMessage)
    }

}
