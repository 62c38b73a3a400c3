/*
 * Ties the address row layout to the ADDRESS view type, whose ordinal is 0. It passes the
 * presenter's click handler to every holder it creates.
 */
package ru.zenrenix.www.map.mappointpicker.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.map.R

class MapPointPickerViewHolderCreator(
    private val onItemClick: (MapPointPickerItem) -> Unit
) : BaseViewHolderCreator<MapPointPickerItem, MapPointPickerViewHolder>(
    MapPointPickerItemType.ADDRESS.ordinal,
    R.layout.map_point_picker_search_item
) {
    override fun createViewHolder(itemView: View) = MapPointPickerViewHolder(itemView, onItemClick)
}
