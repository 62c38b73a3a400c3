package ru.zenrenix.www.map.mappointpicker.presentation.adapter

/**
 * Row kinds of the map point picker's search list; the ordinal is the adapter's view type.
 */
enum class MapPointPickerItemType {
    ADDRESS
}
