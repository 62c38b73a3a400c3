/*
 * Makes parking rows for the PARKING view type from item_parking_picker, giving each holder the
 * click callback that the activity wires to the presenter.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.parking.R

class ParkingPickerViewHolderCreator(private val itemClick: (ParkingPickerItem) -> Unit) :
    BaseViewHolderCreator<ParkingPickerItem, ParkingPickerViewHolder>(
        ParkingPickerItemType.PARKING.ordinal,
        R.layout.item_parking_picker
    ) {

    override fun createViewHolder(itemView: View) = ParkingPickerViewHolder(itemView, itemClick)
}
