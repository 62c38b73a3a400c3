/*
 * Draws one inbox category row and reports clicks, and provides the creator that builds these
 * holders from category_message_item under type id 0. The holder binds its views once at
 * construction and refills them from the category on every bind.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter

import android.view.View
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.categorymessage.R
import ru.zenrenix.www.categorymessage.databinding.CategoryMessageItemBinding
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class CategoryMessageViewHolder(
    itemView: View,
    private val onItemClick: (CategoryMessageItem) -> Unit
) : BaseViewHolder<CategoryMessageItem>(itemView) {

    /**
     * Prints day, month, hours and minutes with no year. Each holder makes its own formatter.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM HH:mm")

    private val binding = CategoryMessageItemBinding.bind(itemView)

    override fun bind(listItem: CategoryMessageItem) {
        val category = listItem.category
        // The listener is replaced on each bind, so a click reports the item currently shown in
        // the recycled row.
        itemView.setThrottleClickListener { onItemClick(listItem) }
        binding.textTitle.text = when (category) {
            is CategoryMessage.CategoryOperators -> itemView.context.getString(R.string.opponent_name_disp)
            is CategoryMessage.CategoryDrivers -> itemView.context.getString(R.string.opponent_name_all)
            is CategoryMessage.CategoryNews -> itemView.context.getString(R.string.category_messages_news)
            is CategoryMessage.CategorySystem -> itemView.context.getString(R.string.category_messages_system)
            is CategoryMessage.CategoryDriver -> category.driverName
        }
        // A missing text or date shows as an empty string rather than the text null.
        binding.textLastMessage.text = category.lastMessageText.orEmpty()
        binding.textDate.text = category.lastMessageDate?.format(dateTimeFormatter).orEmpty()
        binding.textUnreadCount.text = category.notReadIncomingMessagesCount.toString()
        // The count text is always set but shown only above zero: 0 hides the badge, and 3 shows
        // "3".
        binding.textUnreadCount.visibility = if (category.notReadIncomingMessagesCount > 0) View.VISIBLE else View.GONE
    }
}

class CategoryMessageViewHolderCreator(
    private val onItemClick: (CategoryMessageItem) -> Unit
) : BaseViewHolderCreator<CategoryMessageItem, CategoryMessageViewHolder>(0, R.layout.category_message_item) {
    override fun createViewHolder(itemView: View) = CategoryMessageViewHolder(itemView, onItemClick)
}
