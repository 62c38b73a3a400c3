/*
 * Binds a filter-name text field to a content item and shows a "typed/max" length counter beneath
 * it. Each edit is written straight into the item's name and then passed to
 * enumTextChangeListener. One TextWatcher per holder is kept, so a rebind can detach the previous
 * item's watcher before new text is loaded.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doOnTextChanged
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.ItemOrderFilterNameBinding

class OrderAddFilterNameViewHolder(
    itemView: View,
    private val enumTextChangeListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val context: Context,
    private val hintRes: Int,
    private val enabled: Boolean
) : BaseViewHolder<OrderFilterDistrContentItemResponse>(itemView) {

    private val binding = ItemOrderFilterNameBinding.bind(itemView)

    /**
     * Watcher added by the latest bind; null until the first bind.
     */
    private var textWatcher: TextWatcher? = null

    @SuppressLint("SetTextI18n")
    override fun bind(listItem: OrderFilterDistrContentItemResponse) {
        binding.ordersFiltersNameLayout.hint = context.getString(hintRes)
        val maxLength = context.resources.getInteger(R.integer.filter_name_max_length)
        // A null name counts as length 0, so with a max of 30 the counter shows "0/30".
        val filterLength = listItem.name.orEmpty().length
        binding.ordersFiltersNameLayout.helperText = "$filterLength/$maxLength"
        // Must run before setText: otherwise loading the new text would fire the old watcher,
        // which would write this text into the previously bound item and call the listener.
        // Watchers would also pile up on each rebind.
        textWatcher?.let { binding.ordersFiltersName.removeTextChangedListener(it) }
        binding.ordersFiltersName.setText(listItem.name)
        // Puts the cursor after the last character of the loaded text.
        binding.ordersFiltersName.setSelection(binding.ordersFiltersName.text.toString().length)
        // doOnTextChanged returns the watcher it adds; keeping it lets the next bind remove it.
        // The lambda changes listItem itself, not a copy.
        textWatcher = binding.ordersFiltersName.doOnTextChanged { text, _, _, _ ->
            listItem.name = text.toString()
            enumTextChangeListener.invoke(listItem)
            binding.ordersFiltersNameLayout.helperText = "${text.toString().length}/$maxLength"
        }
        // enabled is fixed for the holder's lifetime, so every item it binds gets the same
        // editability.
        binding.ordersFiltersName.isEnabled = enabled
    }

}
