/*
 * Binds one order-filter row to an OrderFilterDistrListItem. The constructor adds a single click
 * listener, and that listener reads the item back from itemView.tag. bind stores the current item
 * in that tag and then fills the views: the name, an invalid notice, a state label and dot (green
 * when enabled, gray otherwise), a home icon and the more icon. Rows are recycled, so bind writes
 * visibility and text on each pass instead of relying on earlier values.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.ItemOrderFilterBinding

/**
 * canTurnOffDistrib is only read by canShowMoreIcon.
 */
class OrderFilterViewHolder(itemView: View,
                            private val itemClick: (item: OrderFilterDistrListItem) -> Unit,
                            private var canTurnOffDistrib: Boolean) : BaseViewHolder<OrderFilterDistrListItem>(itemView) {

    private val binding = ItemOrderFilterBinding.bind(itemView)

    init {
        // The listener is set once per holder. It reads the tag when clicked, so it reports the
        // item bound last. The safe cast skips the callback when the tag holds no item.
        itemView.setOnClickListener {
            (itemView.tag as? OrderFilterDistrListItem)?.let {
                itemClick.invoke(it)
            }
        }
    }

    override fun bind(listItem: OrderFilterDistrListItem) {
        // This tag is the only link between the click listener and the current item, so it is set
        // before anything else.
        itemView.tag = listItem

        with(binding) {
            filterItemName.text = listItem.name
            filterItemState.visibility = View.VISIBLE
            filterItemStateDot.visibility = View.VISIBLE

            LogUtils.debug("OrderFilterDistrListItem ${listItem.name}, ${listItem.invalid}")
            // The notice is set in both branches so that a recycled row never shows a previous
            // item's message.
            if (listItem.invalid) {
                filterItemInvalid.visibility = View.VISIBLE
                filterItemInvalid.setText(R.string.filter_list_item_invalid_msg)
            } else {
                filterItemInvalid.visibility = View.GONE
                filterItemInvalid.text = null
            }

            if (listItem.enabled) {
                filterItemState.setText(R.string.order_filter_state_enabled)
                filterItemState.setTextColor(ContextCompat.getColor(filterItemState.context, R.color.Green_3))
                filterItemState.setBackgroundResource(R.drawable.filter_item_state_green_background)
                filterItemStateDot.setBackgroundResource(R.drawable.filter_item_green_dot_background)
            } else {
                // A disabled filter shows its kind instead: the system label for system or default
                // filters, and the user label otherwise.
                filterItemState.setText(
                    if (listItem.filterType.isSystem() || listItem.filterType.isDefault()) {
                        R.string.order_filter_type_system
                    } else {
                        R.string.order_filter_type_user
                    }
                )
                filterItemState.setTextColor(ContextCompat.getColor(filterItemState.context, R.color.orders_filter_empty_msg_color))
                filterItemState.setBackgroundResource(R.drawable.filter_item_state_gray_background)
                // For editable system filters, the notice set above is overwritten, and the
                // empty-filter text takes priority over the invalid text.
                if (listItem.filterType.isSystem() && listItem.canEditSystemFilter) {
                    if (!listItem.allEditableFiltersAreFilled) {
                        filterItemInvalid.setText(R.string.filter_is_empty)
                    } else if (listItem.invalid) {
                        filterItemInvalid.setText(R.string.filter_list_item_invalid_msg)
                    }
                    filterItemInvalid.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_filter_invalid, 0, 0, 0
                    )
                    // The notice is hidden only when all fields are filled and the item is valid.
                    // For example, filled=true and invalid=false gives !(true && true) = false, so
                    // the notice is hidden. Filled=false gives true, so it is shown.
                    filterItemInvalid.isVisible = !(listItem.allEditableFiltersAreFilled && !listItem.invalid)
                }
                filterItemStateDot.setBackgroundResource(R.drawable.filter_item_gray_dot_background)
            }

            // The home icon appears only for system filters with a destination address. Otherwise
            // all name drawables are cleared.
            if (listItem.filterType.isSystem() && listItem.hasDestinationAddress) {
                filterItemName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_filter_menu_home, 0, 0,
                    0
                )
            } else {
                filterItemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            filterHomeItemStateDot.visibility = View.GONE

            filterItemStateDot.setBackgroundResource(
                if (listItem.enabled) R.drawable.filter_item_green_dot_background
                else R.drawable.filter_item_gray_dot_background
            )
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            filterItemMore.visibility = if (!listItem.canShowMoreIcon()) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The icon is hidden only for an enabled DEFAULT filter when canTurnOffDistrib is false. A
     * disabled filter or any other type always shows it.
     */
    private fun OrderFilterDistrListItem.canShowMoreIcon() =
        filterType != CollectionType.DEFAULT || !this.enabled || canTurnOffDistrib
}
