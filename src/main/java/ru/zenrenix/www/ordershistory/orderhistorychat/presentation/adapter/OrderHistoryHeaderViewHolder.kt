/*
 * Shows a date heading row in the chat list. The title's date is turned into epoch milliseconds
 * and handed to the injected dateFormatter, which produces the text.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.databinding.ItemOrderChatHeaderBinding
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatTitle

class OrderHistoryHeaderViewHolder(
    itemView: View,
    private val dateFormatter: (Long) -> String
) : BaseViewHolder<OrdersHistoryChatTitle>(itemView) {
  private val binding = ItemOrderChatHeaderBinding.bind(itemView)

  override fun bind(listItem: OrdersHistoryChatTitle) {
    itemView.tag = listItem
    // dateFormatter accepts only a Long, so the date must pass through toEpochMilli first.
    binding.historyItemChatHeaderTitle.text =
        dateFormatter(listItem.date.toEpochMilli())
  }
}
