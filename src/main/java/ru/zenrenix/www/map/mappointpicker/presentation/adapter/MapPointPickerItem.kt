/*
 * Holds one address search result and its coordinates as a list item whose type id is the ordinal
 * of MapPointPickerItemType.ADDRESS.
 */
package ru.zenrenix.www.map.mappointpicker.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class MapPointPickerItem(
    override val id: Long = 0,
    val address: String,
    val latitude: Double,
    val longitude: Double
) : BaseListItem {
    override val typeId = MapPointPickerItemType.ADDRESS.ordinal
}
