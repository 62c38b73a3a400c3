/*
 * Shows the bill of one taximeter. onViewCreated picks the taximeter from an order part id
 * argument and renders it, and update() renders it again later. Rendering sets the bill number
 * text and passes the details layout to the bill, unless the server setting turns bills off.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource

class BillDetailFragment : CommonFragment() {
    private var orderPartId: Int = 0
    /**
     * Stays null until onViewCreated runs, and while it is null update() does nothing.
     */
    var taximeter: TaximeterDataSource? = null

    override fun update() {
        taximeter?.let { updateOrderBill(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bill_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle also gives 0, and a negative id falls to the same branch below.
        orderPartId = arguments?.getInt("ARGUMENT_BILL_ORDER_PART_ID") ?: 0
        LogUtils.debug("BILL detail orderId " + orderPartId)

        // Without an order part id the current taximeter is shown
        taximeter = if (orderPartId > 0) Core.getTaximeterNullable(orderPartId) else Core.getTaximeterDataNullable()

        taximeter?.let { updateOrderBill(it) }
    }

    private fun updateOrderBill(taximeter: TaximeterDataSource) {
        // Returns when update() runs before the view exists or after it is destroyed.
        val view = view ?: return

        if (!ServerSettings.isShowBill())
            return

        val billNumber = view.findViewById<TextView>(R.id.billNumberText)
        // With no attached context, the number is cleared instead of keeping the old text.
        billNumber.text = context?.let { taximeter.getBillNumber(it) } ?: ""

        val layoutBill = view.findViewById<LinearLayout>(R.id.detailsLayout)
        taximeter.bill.configureView(activity, layoutBill)
    }
}
