package ru.zenrenix.www.map.routepointpicker.presentation.adapter

/**
 * Row kinds of the route point picker; the ordinal is the adapter's view type.
 */
enum class RoutePointPickerItemType {
    ROUTE_POINT
}
