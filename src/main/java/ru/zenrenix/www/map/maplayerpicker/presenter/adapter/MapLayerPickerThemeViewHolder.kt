/*
 * Binds the map-theme row: a fixed "map theme" label, the current theme's name as the value, and a
 * click that reports the row was tapped. The callback carries no data, so the owner decides what
 * to do, such as offering a theme choice.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter.adapter

import android.view.View
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.MapLayerPickerListValueBinding

class MapLayerPickerThemeViewHolder(
    itemView: View,
    private val onItemClick: () -> Unit
) : BaseViewHolder<MapLayerPickerThemeItem>(itemView) {

    private val binding = MapLayerPickerListValueBinding.bind(itemView)

    override fun bind(listItem: MapLayerPickerThemeItem) {
        renderMapTheme(listItem)
        // The listener is set again on each bind, replacing the previous one, because the view
        // holder can be reused for new data.
        itemView.setThrottleClickListener { onItemClick() }
    }

    private fun renderMapTheme(listItem: MapLayerPickerThemeItem) {
        binding.textDescription.text = itemView.context.getString(R.string.map_theme)

        // With no else branch, this when must cover every MapTheme value, so a new theme needs its
        // own string here.
        val displayStringRes = when (listItem.mapTheme) {
            MapTheme.SYSTEM -> R.string.system
            MapTheme.LIGHT -> R.string.pref_theme_light
            MapTheme.DARK -> R.string.pref_theme_dark
        }

        binding.textValue.text = itemView.context.getString(displayStringRes)
    }
}
