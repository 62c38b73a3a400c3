/*
 * Adapts a list of SpinnerViewItem entries for a spinner and reserves position 0 for a hint. The
 * closed spinner shows the hint at position 0 and item text at any other position. The drop-down
 * list shows every row with a bottom divider except the last. Both views reuse a recycled row by
 * binding it instead of inflating a new one.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.SpinnerViewSelectedItemBinding

internal class SpinnerViewAdapter(
    context: Context,
    val items: List<SpinnerViewItem?>,
    private val hint: String
) : ArrayAdapter<SpinnerViewItem?>(context, R.layout.spinner_view_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding: SpinnerViewSelectedItemBinding = if (convertView == null) {
            SpinnerViewSelectedItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            SpinnerViewSelectedItemBinding.bind(convertView)
        }

        // Both views are toggled on every call because a recycled row keeps the visibility left by
        // its previous position.
        if (position > 0) {
            binding.textView.isVisible = true
            binding.textView.text = item?.text
            binding.textHint.isVisible = false
        } else {
            binding.textView.isVisible = false
            binding.textHint.isVisible = true
            binding.textHint.text = hint
        }

        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding: SpinnerViewSelectedItemBinding = if (convertView == null) {
            SpinnerViewSelectedItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            SpinnerViewSelectedItemBinding.bind(convertView)
        }

        binding.textView.isVisible = true
        binding.textHint.isVisible = false
        // Position 0 becomes an empty row in the list instead of repeating the hint.
        binding.textView.text = if (position > 0) {
            item?.text
        } else {
            null
        }

        // With three items the divider shows under positions 0 and 1 and is hidden under position
        // 2.
        binding.divider.isVisible = position < items.size - 1

        return binding.root
    }
}
