/*
 * Marker item for a bottom border row, with typeId 202 unlike divider and top border.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BottomBorderItem(
    override val id: Long = 0L
) : BaseListItem {
    override val typeId: Int = 202
}
