/*
 * Binds one parking picker row. It shows the parking name, puts a check icon on the right only for
 * the selected item, and passes throttled taps to the callback with the bound item.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.parking.R
import ru.zenrenix.www.parking.databinding.ItemParkingPickerBinding

class ParkingPickerViewHolder(itemView: View, private val itemClick: (ParkingPickerItem) -> Unit) :
    BaseViewHolder<ParkingPickerItem>(itemView) {
    private val binding = ItemParkingPickerBinding.bind(itemView)

    override fun bind(listItem: ParkingPickerItem) {
        // A resource id of 0 sets no drawable, so unselected rows drop a check left over from an
        // earlier bind.
        val iconResId =
            if (listItem.isSelected) R.drawable.ic_check
            else 0

        binding.textParkingName.apply {
            text = listItem.name
            setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0)
        }

        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows.
        itemView.setThrottleClickListener {
            itemClick.invoke(listItem)
        }
    }
}
