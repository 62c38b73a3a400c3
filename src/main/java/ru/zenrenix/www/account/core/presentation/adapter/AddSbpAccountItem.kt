/*
 * A list item with the fixed type id 103, whose id is 0 unless given.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class AddSbpAccountItem(
    override val id: Long = 0L
) : BaseListItem {
    override val typeId: Int = 103
}
