/*
 * Describes one order-filter entry for the shared list adapter; its view type is always the ORDER
 * ordinal of OrderFilterItemType.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrderFilterItem(
    override val id: Long,
    val name: String,
    val isActive: Boolean,
    val contentParams: String,
    val valid: Boolean = true,
    val remoteId: Int?
) : BaseListItem {

    override val typeId: Int
        get() = OrderFilterItemType.ORDER.ordinal
}
