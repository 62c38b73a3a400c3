package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

/**
 * Row kinds of the layer picker; the ordinal is the adapter's view type.
 */
enum class MapLayerPickerItemType {
    MAP_THEME,
    MAP_LAYER
}
