/*
 * Data-free list item whose view type is the BOTTOM_BORDER ordinal; id defaults to 0.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OperationBottomBorderItem(
    override val id: Long = 0
) : BaseListItem {
    override val typeId: Int = OperationsItemType.BOTTOM_BORDER.ordinal
}
