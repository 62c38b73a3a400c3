/*
 * Marker item for a top border row, with typeId 201 unlike divider and bottom border.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class TopBorderItem(
    override val id: Long = 0L
) : BaseListItem {
    override val typeId: Int = 201
}
