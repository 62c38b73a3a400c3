/*
 * Shows a filter as its name plus a comma-joined summary of its chosen values, and reports taps to
 * enumClickListener. When the screen is disabled and the item cannot be edited, the row is dimmed
 * to 45% alpha. Taps are turned off only for such a locked item that has at most one value.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import android.annotation.SuppressLint
import android.view.View
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.databinding.ItemOrderFilterSelectBinding

class OrderAddFilterSelectViewHolder(
    itemView: View,
    private val enumClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val enabled: Boolean
) : BaseViewHolder<OrderFilterDistrContentItemResponse>(itemView) {

    private val binding = ItemOrderFilterSelectBinding.bind(itemView)

    @SuppressLint("SetTextI18n")
    override fun bind(listItem: OrderFilterDistrContentItemResponse) {
        val values = listItem.values ?: listOf()
        binding.filterName.text = listItem.name
        // Name and value alpha follow the same rule written two ways: !enabled && !canEdit dims,
        // and enabled || canEdit does not.
        binding.filterName.alpha= if (!enabled && !listItem.canEdit) .45f else 1f
        binding.filterValue.text = itemValue(listItem)
        binding.filterValue.alpha= if (enabled ||listItem.canEdit) 1f else .45f
        // A locked item with two or more values stays clickable. For example, enabled=false,
        // canEdit=false with 3 values still gets the listener.
        if (!enabled && !listItem.canEdit && values.size<= 1) {
            // Clears a listener a recycled holder may still have from an earlier item.
            binding.filterContent.setOnClickListener(null)
            return
        }
        binding.filterContent.setOnClickListener{
            enumClickListener.invoke(listItem)
        }
    }

    /**
     * The item's Int type is compared with the enum ordinal. Destination-address items use their
     * own name list, and all others use toNameStringList(true). For example, names ["A", "B"] give
     * "A, B", and no names give "".
     */
    private fun itemValue(listItem: OrderFilterDistrContentItemResponse): String {
        val stringValuesList = if(listItem.type == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal) {
            listItem.toDestinationAddressNameStringList()
        }
        else {
            listItem.toNameStringList(true)
        }
        return if (stringValuesList.isNotEmpty()) {
            stringValuesList.joinToString(separator = ", ")
        } else {
            ""
        }
    }
}
