/*
 * Shows a filter row that switches between two layouts. One is a name with an address description
 * below, for a destination-address radius item that has a matching value. The other is a single
 * name line, used in all other cases. Taps go to onAddressClickListener unless the screen is
 * disabled and the item cannot be edited.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.databinding.ItemOrderFilterSelectWithDescriptionBinding
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data.getDestinationAddressText

@SuppressLint("SetTextI18n")
class OrderAddFilterSelectWithDescriptionViewHolder(itemView: View,
                                                    private val onAddressClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
                                                    private val enabled: Boolean) : BaseViewHolder<OrderFilterDistrContentItemResponse>(itemView) {

    private val binding = ItemOrderFilterSelectWithDescriptionBinding.bind(itemView)


    override fun bind(listItem: OrderFilterDistrContentItemResponse) {
        binding.filterName.text = listItem.name
        binding.filterSingleName.text = listItem.name
        // All three labels share one rule, so hidden and visible labels stay dimmed alike.
        binding.filterName.alpha= if (!enabled && !listItem.canEdit) .45f else 1f
        binding.filterSingleName.alpha= if (!enabled && !listItem.canEdit) .45f else 1f
        binding.filterDescription.alpha= if (!enabled && !listItem.canEdit) .45f else 1f
        // The description comes only from the first value whose listType also equals the
        // destination-address ordinal. Its name is passed through getDestinationAddressText. If
        // the type differs, values is null, no value matches or the name is null, the result is
        // "".
        val description = if (listItem.type == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal) {
            listItem.values?.firstOrNull {
                it.listType == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal
            }?.name?.getDestinationAddressText() ?: ""
        } else ""
        // Exactly one layout is shown. A non-empty description shows filterName and
        // filterDescription and hides filterSingleName. An empty description shows only
        // filterSingleName.
        binding.filterName.visibility = if (description.isNotEmpty()) VISIBLE else GONE
        // Logs the enabled flag and the whole item on every bind.
        LogUtils.debug("filterDescription $enabled listItem == $listItem")
        binding.filterDescription.text = description
        binding.filterDescription.visibility = if (description.isNotEmpty()) VISIBLE else GONE
        binding.filterSingleName.visibility = if (description.isEmpty()) VISIBLE else GONE
        // A locked item (screen disabled and not editable) clears any earlier click listener and
        // returns.
        if (!enabled && !listItem.canEdit) {
            binding.filterContent.setOnClickListener(null)
            return
        }
        binding.filterContent.setOnClickListener{
            onAddressClickListener.invoke(listItem)
        }
    }

}
