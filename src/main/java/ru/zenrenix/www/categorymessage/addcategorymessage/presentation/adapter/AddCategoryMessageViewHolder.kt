/*
 * Binds one row of the add-category-message list. The item's category picks both the start icon
 * and the label of the same text view. A throttled click passes the item to the listener.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter

import android.view.View
import androidx.core.content.ContextCompat
import ru.zenrenix.www.categorymessage.R
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessage
import ru.zenrenix.www.categorymessage.databinding.AddCategoryMessageItemBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class AddCategoryMessageViewHolder(
    itemView: View,
    private val itemClickListener: (AddCategoryMessageItem) -> Unit
) : BaseViewHolder<AddCategoryMessageItem>(itemView) {

    private val binding = AddCategoryMessageItemBinding.bind(itemView)

    override fun bind(listItem: AddCategoryMessageItem) {
        renderAddCategoryMessageIcon(listItem)
        renderAddCategoryMessageName(listItem)
        // The listener is set again on every bind, so a recycled view reports the item it shows
        // now.
        itemView.setThrottleClickListener {
            itemClickListener.invoke(listItem)
        }
    }

    private fun renderAddCategoryMessageIcon(listItem: AddCategoryMessageItem) {
        // This when has no else branch, and neither does the name mapping. A new
        // AddCategoryMessage value therefore won't compile until both handle it.
        val icDisp = when (listItem.categoryMessage) {
            AddCategoryMessage.Operators -> R.drawable.ic_disp
            AddCategoryMessage.Drivers -> R.drawable.ic_all_driver
        }
        // Only the start drawable is set. The nulls clear any top, end or bottom drawable.
        binding.textName.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(itemView.context, icDisp),
            null,
            null,
            null
        )
    }

    private fun renderAddCategoryMessageName(listItem: AddCategoryMessageItem) {
        binding.textName.text = when (listItem.categoryMessage) {
            AddCategoryMessage.Operators -> itemView.context.getString(R.string.opponent_name_disp)
            AddCategoryMessage.Drivers -> itemView.context.getString(R.string.opponent_name_all)
        }
    }
}
