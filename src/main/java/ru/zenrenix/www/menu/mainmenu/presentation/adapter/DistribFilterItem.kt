/*
 * Holds the display state of one filter entry as a list item; DistribFilterViewHolder reads its
 * name, validity, active, clickable and destination flags to draw a button.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DistribFilterItem(
    override val id: Long,
    val name: String,
    val isActive: Boolean,
    val contentParams: String,
    val isDefault: Boolean,
    val isClickable: Boolean,
    val valid: Boolean = true,
    val filterType: CollectionType = CollectionType.NULL,
    val remoteId: Int? = null,
    val version: Int = 0,
    val isAddedToMenu: Boolean = false,
    val address: String = "",
    val isCanEdit: Boolean = false,
    val allEditableFiltersAreFilled: Boolean = false,
    val hasDestinationAddress: Boolean = false
) : BaseListItem {

    /**
     * typeId is the ordinal of DistribFilterItemType.DISTRIB, so reordering that enum's constants
     * changes the value every item reports.
     */
    override val typeId = DistribFilterItemType.DISTRIB.ordinal
}
