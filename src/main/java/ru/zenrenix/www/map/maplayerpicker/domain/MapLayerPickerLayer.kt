/*
 * Plain value for one selectable map layer: its id, display name and whether it is checked.
 */
package ru.zenrenix.www.map.maplayerpicker.domain

data class MapLayerPickerLayer(
    val id: Long,
    val name: String,
    val isChecked: Boolean
)
