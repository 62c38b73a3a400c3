/*
 * Shows a day separator by formatting the item's date in the LONG localized style, which writes
 * the date out more fully than the numeric short form.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import android.view.View
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import ru.zenrenix.www.chat.databinding.ChatMessageDateItemBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class ChatMessageDateViewHolder(itemView: View) : BaseViewHolder<ChatMessageDateItem>(itemView) {

    /**
     * The locale is fixed when this formatter is created, once per holder.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)

    private val binding = ChatMessageDateItemBinding.bind(itemView)

    override fun bind(listItem: ChatMessageDateItem) {
        binding.textDate.text = listItem.date.format(dateTimeFormatter)
    }
}
