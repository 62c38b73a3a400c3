package ru.zenrenix.www.ui.fragments

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailFragment
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable

/**
 * The bill's tabs: the sum to take, the bill's details and, once the fiscal check has come, its
 * QR code. orderId is the part's id for a part of a combined order.
 */
class BillPagerAdapter(
    fm: FragmentManager,
    private val itemCount: Int,
    private val orderId: Int,
    private val isCombineOrderPart: Boolean
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val orderPartId = if (isCombineOrderPart) orderId else 0
        return when (position) {
            0 -> BillSumFragment().apply {
                arguments = bundleOf(
                    BillSumFragment.ARGUMENT_BILL_ORDER_PART_ID to orderPartId,
                    BillSumFragment.ARGUMENT_PAYMENT_QR_ORDER_ID to orderId
                )
            }
            1 -> BillDetailFragment().apply {
                arguments = bundleOf("ARGUMENT_BILL_ORDER_PART_ID" to orderPartId)
            }
            else -> OrderBillDetailFragment.newInstance(
                OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable(orderId)
            )
        }
    }

    override fun getCount(): Int = itemCount

    /**
     * Tabs come and go (the QR tab), so every page is made again on notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
