/*
 * List row holding the current map theme, shown in the picker next to the layer rows.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class MapLayerPickerThemeItem(
    override val id: Long = 0,
    val mapTheme: MapTheme
) : BaseListItem {
    override val typeId: Int = MapLayerPickerItemType.MAP_THEME.ordinal
}
