/*
 * Shows one MapPointPickerItem's address in a row and passes that same item to the onItemClick
 * callback when the row is clicked.
 */
package ru.zenrenix.www.map.mappointpicker.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.map.databinding.MapPointPickerSearchItemBinding

class MapPointPickerViewHolder(
    itemView: View,
    private val onItemClick: (MapPointPickerItem) -> Unit
) : BaseViewHolder<MapPointPickerItem>(itemView) {

    private val binding = MapPointPickerSearchItemBinding.bind(itemView)

    override fun bind(listItem: MapPointPickerItem) {
        with(binding) {
            textAddress.setText(listItem.address)
            // The listener is set again on each bind, so a reused row reports the item it was last
            // bound to.
            itemView.setThrottleClickListener {
                onItemClick.invoke(listItem)
            }
        }
    }
}
