/*
 * Binds one outgoing chat message to its list row. Clicks and long clicks are passed up with the
 * bound item. The row's background, text, time, delivery icon and selection mark are all set from
 * that item's flags. Every flag writes both of its states, so a recycled row never keeps the look
 * of the item it showed before. The message text is handed to renderLinks with a flag that is true
 * only outside select mode.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.chat.databinding.ChatOutcomingMessageItemBinding
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class ChatOutComingMessageViewHolder(
    itemView: View,
    private val onItemClick: (BaseListItem) -> Unit,
    private val onItemLongClick: (BaseListItem) -> Unit
) : BaseViewHolder<ChatOutComingMessageItem>(itemView) {

    companion object {
        private const val DATE_TIME_FORMAT = "HH:mm"
    }

    /**
     * Built once per holder; the "HH:mm" pattern turns a time of 9:05 in the morning into "09:05".
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
    private val binding = ChatOutcomingMessageItemBinding.bind(itemView)

    override fun bind(listItem: ChatOutComingMessageItem) {
        val context = itemView.context

        binding.apply {
            // Both listeners are replaced on every bind, so they capture the item now bound, not
            // one from an earlier position of this recycled view.
            itemView.setThrottleClickListener { onItemClick.invoke(listItem) }
            itemView.setOnLongClickListener {
                onItemLongClick.invoke(listItem)
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }

            // Отрисовка лэйаута сообщения
            val backgroundResId = if (listItem.isSelected) {
                R.drawable.chat_outcoming_select_message_background
            } else {
                R.drawable.chat_outcoming_message_background
            }
            messageLayout.setBackgroundResource(backgroundResId)

            // Отрисовка текста сообщения
            textMessage.renderLinks(listItem.text, !listItem.isSelectMode)

            // Отрисовка времени
            textTime.text = listItem.date.format(dateTimeFormatter)

            // Отрисовка статуса сообщения
            val statusImageResId = if (listItem.isDelivered) {
                // A clock shows until the message is delivered, then a check mark replaces it.
                R.drawable.ic_check_old
            } else {
                R.drawable.ic_clock
            }

            val statusColorResId: Int = if (listItem.isRead) {
                R.color.blue_main
            } else {
                R.color.c_light_gray
            }

            imageStatus.run {
                setImageResource(statusImageResId)
                // SRC_ATOP tints only the icon's visible pixels: blue once the message is read,
                // light gray until then.
                setColorFilter(
                    ContextCompat.getColor(context, statusColorResId),
                    PorterDuff.Mode.SRC_ATOP
                )
            }

            // Отрисовка индикатора выбора сообщения
            imageSelect.visibility = if (listItem.isSelected) View.VISIBLE else View.GONE
        }
    }
}
