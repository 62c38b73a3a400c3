/*
 * Binds a SystemMessageItem to the item_system_message layout. The message text goes through
 * renderLinks and the timestamp is shown as hours and minutes only.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation.adapter

import android.view.View

import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.systemmessage.databinding.ItemSystemMessageBinding

class SystemMessageViewHolder(itemView: View) : BaseViewHolder<SystemMessageItem>(itemView) {
    /**
     * 24-hour "HH:mm" pattern: 9:05 PM shows as "21:05" and the date part is dropped.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    private val binding = ItemSystemMessageBinding.bind(itemView)

    override fun bind(listItem: SystemMessageItem) {
        with(binding) {
            textMessage.renderLinks(listItem.text)
            textTime.text = listItem.date.format(dateTimeFormatter)
        }
    }
}
