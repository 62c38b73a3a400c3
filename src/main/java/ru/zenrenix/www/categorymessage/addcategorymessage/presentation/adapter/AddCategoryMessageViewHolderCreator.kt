/*
 * Builds holders for add-category rows from the add_category_message_item layout under type id 0,
 * the same typeId that every AddCategoryMessageItem reports, and passes the click listener into
 * each holder.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter

import android.view.View
import ru.zenrenix.www.categorymessage.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class AddCategoryMessageViewHolderCreator(
    private val itemClickListener: (AddCategoryMessageItem) -> Unit
) : BaseViewHolderCreator<AddCategoryMessageItem, AddCategoryMessageViewHolder>(0, R.layout.add_category_message_item) {
    override fun createViewHolder(itemView: View) = AddCategoryMessageViewHolder(itemView, itemClickListener)
}
