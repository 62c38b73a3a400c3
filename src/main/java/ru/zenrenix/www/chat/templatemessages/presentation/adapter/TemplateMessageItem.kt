/*
 * Row model for one template message; typeId is the TEMPLATE_MESSAGE ordinal, so it shifts if that
 * enum is reordered.
 */
package ru.zenrenix.www.chat.templatemessages.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class TemplateMessageItem(
    override val id: Long,
    val text: String,
    val isFromServer: Boolean
) : BaseListItem {

    override val typeId: Int = TemplateMessageItemType.TEMPLATE_MESSAGE.ordinal
}
