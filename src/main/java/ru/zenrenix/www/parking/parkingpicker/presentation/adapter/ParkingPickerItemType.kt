/*
 * The list's one row type; its ordinal is the holder creator's view type.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation.adapter

enum class ParkingPickerItemType {
    PARKING
}
