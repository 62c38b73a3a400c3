/*
 * Data-free list item whose view type is the DIVIDER ordinal; id defaults to 0.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OperationDividerItem(
    override val id: Long = 0
) : BaseListItem {
    override val typeId: Int = OperationsItemType.DIVIDER.ordinal
}
