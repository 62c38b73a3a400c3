/*
 * Ties each layer picker row kind to its view type, layout and click callback. The theme row uses
 * the description/value layout and reports a bare click. The layer row uses the check box layout
 * and reports the layer id with its new checked state.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.map.R

class MapLayerPickerThemeViewHolderCreator(
    private val onItemClick: () -> Unit
) : BaseViewHolderCreator<MapLayerPickerThemeItem, MapLayerPickerThemeViewHolder>(
    MapLayerPickerItemType.MAP_THEME.ordinal,
    R.layout.map_layer_picker_list_value
) {
    override fun createViewHolder(itemView: View) = MapLayerPickerThemeViewHolder(itemView, onItemClick)
}

class MapLayerPickerViewHolderCreator(
    private val onItemClick: (id: Long, isChecked: Boolean) -> Unit
) : BaseViewHolderCreator<MapLayerPickerLayerItem, MapLayerPickerViewHolder>(
    MapLayerPickerItemType.MAP_LAYER.ordinal,
    R.layout.map_layer_picker_checkbox
) {
    override fun createViewHolder(itemView: View) = MapLayerPickerViewHolder(itemView, onItemClick)
}
