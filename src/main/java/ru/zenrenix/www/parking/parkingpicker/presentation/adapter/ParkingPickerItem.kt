/*
 * One parking row for the picker list; its type id is the PARKING entry's ordinal.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class ParkingPickerItem(override val id: Long, val name: String, val isSelected: Boolean) : BaseListItem {
    override val typeId: Int = ParkingPickerItemType.PARKING.ordinal
}
