/*
 * Binds a layer row to a checkbox showing the layer name and checked state, and reports clicks
 * with the layer id and the box's state.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.map.databinding.MapLayerPickerCheckboxBinding

class MapLayerPickerViewHolder(
    itemView: View,
    private val onItemClick: (id: Long, isChecked: Boolean) -> Unit
) : BaseViewHolder<MapLayerPickerLayerItem>(itemView) {

    private val binding = MapLayerPickerCheckboxBinding.bind(itemView)

    override fun bind(listItem: MapLayerPickerLayerItem) {
        binding.checkBox.apply {
            text = listItem.name
            isChecked = listItem.isChecked
            // The checkbox's isChecked is read when the click happens, not taken from listItem, so
            // the callback gets the state the view shows at that moment.
            setThrottleClickListener { onItemClick(listItem.id, binding.checkBox.isChecked) }
        }
    }
}
