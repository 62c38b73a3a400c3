/*
 * Binds one chat message into the incoming-message row. The text is copied as is, the date goes
 * through the injected timeFormatter, and the status icon is tinted by read state.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter

import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ChatItemIncomingMessageItemBinding
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatMessage

class OrderHistoryChatClientViewHolder(
    itemView: View,
    private val timeFormatter: (LocalDateTime) -> String
) : BaseViewHolder<OrdersHistoryChatMessage>(itemView) {
  private val binding = ChatItemIncomingMessageItemBinding.bind(itemView)

  override fun bind(listItem: OrdersHistoryChatMessage) {
    // The tag holds the bound message so code given only the view can reach its data, and each
    // rebind replaces it.
    itemView.tag = listItem
    with(binding) {
      textMessage.text = listItem.text
      textTime.text = timeFormatter(listItem.date)
      
      // Read messages get blue_main and unread ones c_light_gray. SRC_ATOP keeps the icon's shape
      // and swaps its colors for this tint.
      val color = if (listItem.isRead) R.color.blue_main else R.color.c_light_gray
      imageStatus.setColorFilter(ContextCompat.getColor(itemView.context, color), PorterDuff.Mode.SRC_ATOP)
    }
  }
}
