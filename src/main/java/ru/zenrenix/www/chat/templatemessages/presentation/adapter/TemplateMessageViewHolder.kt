/*
 * Rows of the template list. `TemplateMessageViewHolderCreator` registers the row layout under the
 * `TEMPLATE_MESSAGE` view type and builds holders that carry the three click callbacks. Each
 * holder fills its row again on every `bind`, and clicks report the item bound last.
 */
package ru.zenrenix.www.chat.templatemessages.presentation.adapter

import android.view.View
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.chat.databinding.TemplateMessageItemBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * Шаблон: нажатие выбирает его; свой шаблон водитель может изменить или удалить, серверный - нет.
 */
class TemplateMessageViewHolder(
    itemView: View,
    private val onItemClick: (TemplateMessageItem) -> Unit,
    private val onEditClick: (TemplateMessageItem) -> Unit,
    private val onDeleteClick: (TemplateMessageItem) -> Unit
) : BaseViewHolder<TemplateMessageItem>(itemView) {

    private val binding = TemplateMessageItemBinding.bind(itemView)

    override fun bind(listItem: TemplateMessageItem) {
        // Listeners are set anew on each bind because holders are reused for other rows. Each
        // closure captures this bind's item, so a click reports the row now on screen.
        itemView.setThrottleClickListener { onItemClick(listItem) }
        binding.textTemplate.text = listItem.text
        // Recomputed on every bind, since a reused holder may previously have shown the other kind
        // of template.
        val editVisibility = if (listItem.isFromServer) View.GONE else View.VISIBLE
        binding.buttonEdit.visibility = editVisibility
        binding.buttonDelete.visibility = editVisibility
        binding.buttonEdit.setOnClickListener { onEditClick(listItem) }
        binding.buttonDelete.setOnClickListener { onDeleteClick(listItem) }
    }
}

/**
 * The view type is the enum's ordinal, 0 for its single value; reordering or adding values can
 * change it.
 */
class TemplateMessageViewHolderCreator(
    private val onItemClick: (TemplateMessageItem) -> Unit,
    private val onEditClick: (TemplateMessageItem) -> Unit,
    private val onDeleteClick: (TemplateMessageItem) -> Unit
) : BaseViewHolderCreator<TemplateMessageItem, TemplateMessageViewHolder>(
    TemplateMessageItemType.TEMPLATE_MESSAGE.ordinal,
    R.layout.template_message_item
) {
    override fun createViewHolder(itemView: View) = TemplateMessageViewHolder(itemView, onItemClick, onEditClick, onDeleteClick)
}
