/*
 * List row for one map layer, carrying id, name and checked state to the picker's checkbox row.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class MapLayerPickerLayerItem(
    override val id: Long,
    val name: String,
    val isChecked: Boolean
) : BaseListItem {
    /**
     * The MAP_LAYER ordinal tags this row type, so layer rows are told apart from theme rows in a
     * shared list.
     */
    override val typeId: Int = MapLayerPickerItemType.MAP_LAYER.ordinal
}
