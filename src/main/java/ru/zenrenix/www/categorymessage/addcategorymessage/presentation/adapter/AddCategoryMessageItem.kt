/*
 * List row for one message category. Its id is the enum ordinal, and typeId 0 matches the view
 * holder creator registered for it.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter

import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessage
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class AddCategoryMessageItem(val categoryMessage: AddCategoryMessage) : BaseListItem {
    override val id: Long = categoryMessage.ordinal.toLong()
    override val typeId: Int = 0
}
