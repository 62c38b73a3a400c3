/*
 * Binds a received-message row. Each bind attaches new click handlers that capture the current
 * item. It then sets the bubble background, sender name, message text, time, read tint and
 * selection mark from that item's fields. Every render step sets its view in both branches, so a
 * recycled holder keeps nothing from a previous row.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.chat.databinding.ChatIncomingMessageItemBinding
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class ChatIncomingMessageViewHolder(
    itemView: View,
    private val onItemClick: (BaseListItem) -> Unit,
    private val onItemLongClick: (BaseListItem) -> Unit
) : BaseViewHolder<ChatIncomingMessageItem>(itemView) {

    companion object {
        private const val DATE_TIME_FORMAT = "HH:mm"
    }

    /**
     * Built once per holder; with HH:mm, a message sent at 14:05:59 shows as 14:05.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)

    private val binding = ChatIncomingMessageItemBinding.bind(itemView)

    override fun bind(listItem: ChatIncomingMessageItem) {
        // Listeners are replaced on every bind so the callbacks receive the row that is shown now,
        // not one bound before recycling.
        itemView.setThrottleClickListener { onItemClick(listItem) }
        itemView.setOnLongClickListener {
            onItemLongClick(listItem)

            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }

        renderMessageLayout(listItem)
        renderOpponent(listItem)
        renderMessage(listItem)
        renderTime(listItem)
        renderStatus(listItem)
        renderSelect(listItem)
    }

    private fun renderMessageLayout(listItem: ChatIncomingMessageItem) {
        // The selected background is used only while this item is selected; otherwise the normal
        // bubble is restored.
        val background = if (listItem.isSelected) {
            R.drawable.chat_incoming_select_message_background
        } else {
            R.drawable.chat_incoming_message_background
        }

        binding.messageLayout.setBackgroundResource(background)
    }

    private fun renderOpponent(listItem: ChatIncomingMessageItem) = with(binding.textOpponent) {
        text = listItem.opponent
        // GONE rather than INVISIBLE frees the label's space when the message has no sender name.
        visibility = if (listItem.opponent != null) View.VISIBLE else View.GONE
    }

    private fun renderMessage(listItem: ChatIncomingMessageItem) = with(binding.textMessage) {
        // The second argument is true only when the list is not in select mode.
        renderLinks(listItem.text, !listItem.isSelectMode)
    }

    private fun renderTime(listItem: ChatIncomingMessageItem) {
        binding.textTime.text = listItem.date.format(dateTimeFormatter)
    }

    private fun renderStatus(listItem: ChatIncomingMessageItem) {
        val color = if (listItem.isRead) R.color.blue_main else R.color.c_light_gray
        // SRC_ATOP tints the status icon with the resolved color: blue once read, light gray
        // before that.
        binding.imageStatus.setColorFilter(ContextCompat.getColor(itemView.context, color), PorterDuff.Mode.SRC_ATOP)
    }

    private fun renderSelect(listItem: ChatIncomingMessageItem) = with(binding.imageSelect) {
        // The check mark depends only on isSelected, not on isSelectMode.
        visibility = if (listItem.isSelected) View.VISIBLE else View.GONE
    }
}
