/*
 * Binds one filter-content row in a list. It shows the item's name and picks a radio or checkbox
 * icon from the selection mode and the item's selected flag. When the holder was built disabled,
 * it dims the row and leaves it without a click handler. Taps on an enabled row pass the bound
 * item to the supplied listener.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.ItemFilterContentBinding
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.OrderFiltersDistrsContentBottomSheetDialogFragment

class OrderFilterContentListItemViewHolder(
    itemView: View,
    private val itemClickListener: (BaseContentValueResponse) -> Unit,
    private val selectionMode: OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode,
    private val isEnabled: Boolean
) :
    BaseViewHolder<BaseContentValueResponse>(itemView) {

    private val binding = ItemFilterContentBinding.bind(itemView)

    override fun bind(listItem: BaseContentValueResponse) {
        // In single-select mode an unselected row gets resource 0, which clears the image, so only
        // the chosen row shows a radio icon. Any mode other than the two listed also gets 0.
        val iconResId = if (selectionMode == OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.SINGLE_SELECT) {
            if (listItem.selected) R.drawable.ic_radio_button else 0
        } else if (selectionMode == OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.MULTI_SELECT) {
            if (listItem.selected) R.drawable.ic_check_box_checked else R.drawable.ic_filter_checkbox_unchecked
        } else 0
        binding.filterContentName.text = listItem.name
        // Enabled and disabled rows differ only in this alpha (1.0 against 0.45) and in whether a
        // click listener is set below.
        binding.filterContentName.alpha = if (isEnabled) 1.0f else 0.45f
        binding.filterContentIcon.setImageResource(iconResId)
        binding.filterContentIcon.alpha = if (isEnabled) 1.0f else 0.45f

        if (isEnabled) {
            binding.contentItemRoot.setOnClickListener { itemClickListener.invoke(listItem) }
        } else {
            // A disabled holder sets a null listener, so tapping its row never reaches
            // itemClickListener.
            binding.contentItemRoot.setOnClickListener(null)
        }
    }
}
