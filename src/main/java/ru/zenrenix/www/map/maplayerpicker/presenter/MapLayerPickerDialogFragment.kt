/*
 * Shows a bottom sheet where the driver picks the map theme and ticks layers, then returns the
 * choice through the fragment result API. The layers arrive in the arguments as an array of
 * triples, and the theme starts from Preferences. Both live in fields that the adapter callbacks
 * and the theme dialog change. render rebuilds the whole list from those fields: the theme row
 * first, then one row per layer.
 */
package ru.zenrenix.www.map.maplayerpicker.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.map.R
import ru.zenrenix.www.map.databinding.FragmentMapLayerPickerBinding
import ru.zenrenix.www.map.maplayerpicker.domain.MapLayerPickerLayer
import ru.zenrenix.www.map.maplayerpicker.presenter.adapter.MapLayerPickerLayerItem
import ru.zenrenix.www.map.maplayerpicker.presenter.adapter.MapLayerPickerThemeItem
import ru.zenrenix.www.map.maplayerpicker.presenter.adapter.MapLayerPickerThemeViewHolderCreator
import ru.zenrenix.www.map.maplayerpicker.presenter.adapter.MapLayerPickerViewHolderCreator

/**
 * The map's theme and the layers the caller offers (id, name, checked). Done sends the theme and
 * the ids of the checked layers back under the request code.
 */
class MapLayerPickerDialogFragment : BottomSheetDialogFragment() {

    private var binding: FragmentMapLayerPickerBinding? = null
    private var mapTheme = MapTheme.SYSTEM
    private var layers = emptyList<MapLayerPickerLayer>()

    private val adapter = MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
        // A tick replaces layers with a copy in which only the layer with that id changes. render
        // is not called here, so the list items keep their old checked value until the next
        // render, which builds them from the current layers.
        registerViewHolderCreators(
            MapLayerPickerThemeViewHolderCreator { chooseMapTheme() },
            MapLayerPickerViewHolderCreator { id, isChecked ->
                layers = layers.map { if (it.id == id) it.copy(isChecked = isChecked) else it }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMapLayerPickerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapTheme = Preferences.getMapTheme()
        // ARGUMENT_LAYER_LIST must hold an array of Triple<Long, String, Boolean>. A missing or
        // different value fails this cast, and the triples keep their argument order.
        @Suppress("UNCHECKED_CAST")
        layers = requireArguments().getSerializable("ARGUMENT_LAYER_LIST").let { it as Array<Triple<Long, String, Boolean>> }
            .map { (id, name, isChecked) -> MapLayerPickerLayer(id, name, isChecked) }

        requireNotNull(binding).apply {
            recyclerView.adapter = adapter
            buttonDone.setThrottleClickListener {
                // The checked ids go out as a HashSet, so their order is not kept. The theme goes
                // out as the MapTheme value itself.
                setFragmentResult(
                    requireArguments().getString("ARGUMENT_REQUEST_CODE").orEmpty(),
                    bundleOf(
                        "DIALOG_RESULT_MAP_THEME" to mapTheme,
                        "DIALOG_RESULT_CHECKED_LAYER_IDS" to layers.filter { it.isChecked }.map { it.id }.toHashSet()
                    )
                )
                dismiss()
            }
        }
        render()
    }

    override fun onDestroyView() {
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    private fun chooseMapTheme() {
        // Themes are listed in enum order. The when must cover every constant, so a new theme will
        // not compile until it is given a name here.
        val themes = MapTheme.values()
        val names = themes.map {
            getString(
                when (it) {
                    MapTheme.SYSTEM -> R.string.system
                    MapTheme.LIGHT -> R.string.pref_theme_light
                    MapTheme.DARK -> R.string.pref_theme_dark
                }
            )
        }.toTypedArray()
        // The current theme is preselected by its index. Picking a row sets the theme, redraws the
        // list so the theme row shows it, and closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.map_theme)
            .setSingleChoiceItems(names, themes.indexOf(mapTheme)) { dialog, which ->
                mapTheme = themes[which]
                render()
                dialog.dismiss()
            }
            .show()
    }

    private fun render() {
        // Example: two layers give three rows, the theme row at position 0 and the two layers
        // after it.
        adapter.submitList(
            listOf<BaseListItem>(MapLayerPickerThemeItem(mapTheme = mapTheme)) +
                layers.map { MapLayerPickerLayerItem(it.id, it.name, it.isChecked) }
        )
    }
}
