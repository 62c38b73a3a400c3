/*
 * Binds a chat message into the outgoing-message row. It follows the same steps as the client
 * holder: text, formatted time, then a read-state tint on the status icon.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ChatItemOutcomingMessageItemBinding
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatMessage

class OrderHistoryChatDriverViewHolder(
    itemView: View,
    private var context: Context,
    private val timeFormatter: (LocalDateTime) -> String
) : BaseViewHolder<OrdersHistoryChatMessage>(itemView) {
  private val binding = ChatItemOutcomingMessageItemBinding.bind(itemView)

  override fun bind(listItem: OrdersHistoryChatMessage) {
    // Tagging the view with the message lets code that holds only the view find the item. Each
    // bind overwrites the previous tag.
    itemView.tag = listItem
    with(binding) {
      textMessage.text = listItem.text
      textTime.text = timeFormatter(listItem.date)
      // A color resource id is picked first and then resolved through itemView's context. So a
      // message with isRead false shows c_light_gray.
      val color = if (listItem.isRead) R.color.blue_main else R.color.c_light_gray
      imageStatus.setColorFilter(
          ContextCompat.getColor(itemView.context, color), PorterDuff.Mode.SRC_ATOP)
    }
  }
}
