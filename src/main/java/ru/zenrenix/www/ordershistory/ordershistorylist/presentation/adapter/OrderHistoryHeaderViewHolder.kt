/*
 * Binds one day's header row in the orders history list: a title formatted from the item's time
 * and offset, the completed order count, and a profit line. The profit line is shown only for
 * non-corporate users whose settings allow sum access. Those settings are fetched through the
 * supplied lambda on every bind, not kept in the holder.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

import android.view.View
import androidx.core.view.isVisible

import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrdersHeaderBinding

class OrderHistoryHeaderViewHolder(
    itemView: View,
    private val dateFormatter: (Int, Int) -> String,
    private val currencyFormatter: (Float, String) -> String,
    private val corporate: Boolean,
    private val orderHistorySettings: () -> OrderSettings?
) : BaseViewHolder<OrderHistoryHeaderItem>(itemView) {

    private val binding: ItemOrdersHeaderBinding = ItemOrdersHeaderBinding.bind(itemView)

    override fun bind(listItem: OrderHistoryHeaderItem) {
        itemView.tag = listItem
        binding.historyItemHeaderTitle.text =
            dateFormatter(listItem.currentTime, listItem.timeOffset)
        binding.historyItemHeaderOrderCount.text =
            itemView.context.getString(R.string.completed) + ": " + listItem.ordersCount
        binding.historyItemHeaderProfit.isVisible = !corporate && isSumAccessGranted()
        // The text is filled in even when the view is hidden, so visibility alone decides whether
        // the profit appears.
        binding.historyItemHeaderProfit.text =
            itemView.context.getString(R.string.s_profit) + ": " + currencyFormatter(
                listItem.totalSum,
                listItem.currency
            )
    }

    /**
     * Returns false when the settings are null or sumAccess is DISABLED. It also checks corporate,
     * the same as the call site, so corporate users always get false.
     */
    private fun isSumAccessGranted(): Boolean {
        val orderHistorySettings = orderHistorySettings()
        return orderHistorySettings != null && !corporate && orderHistorySettings.sumAccess != OrderAccessType.DISABLED
    }
}
