/*
 * Adapts ToolbarSpinnerItem entries for a toolbar spinner, using one layout for the closed spinner
 * and another for drop-down rows. Both show the item's title and value, and drop-down rows add a
 * divider under every row except the last.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.ToolbarSpinnerItemBinding
import ru.zenrenix.www.core.databinding.ToolbarSpinnerSelectedItemBinding

internal class ToolbarSpinnerViewAdapter(
    context: Context,
    private val items: List<ToolbarSpinnerItem>
) : ArrayAdapter<ToolbarSpinnerItem>(context, R.layout.toolbar_spinner_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        // A recycled view is bound as the selected-item layout, so it has to be a view this method
        // created, not one from getDropDownView.
        val binding: ToolbarSpinnerSelectedItemBinding = if (convertView == null) {
            ToolbarSpinnerSelectedItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            ToolbarSpinnerSelectedItemBinding.bind(convertView)
        }

        binding.textTitle.text = item?.title
        binding.textSubtitle.text = item?.value

        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding: ToolbarSpinnerItemBinding = if (convertView == null) {
            ToolbarSpinnerItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            ToolbarSpinnerItemBinding.bind(convertView)
        }

        binding.textTitle.text = item?.title
        binding.textSubtitle.text = item?.value
        // With two items, only position 0 gets a divider.
        binding.itemDivider.isVisible = position < items.size - 1

        return binding.root
    }
}
