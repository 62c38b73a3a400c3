/*
 * Binds one OrdersHistoryCombinedCommon row. It rebuilds the part buttons on every bind and
 * restores the strip's horizontal scroll from the item.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCombinedCommon

/**
 * The parts of a combined order, one button each; a tap reloads the detail for that part, keeping
 * the strip's scroll. Takes no room for any other order.
 */
class OrderHistoryCombinedViewHolder(
    itemView: View,
    private val onPartClick: (Int, Int) -> Unit
) : BaseViewHolder<OrdersHistoryCombinedCommon>(itemView) {

    private val scroll: HorizontalScrollView = itemView.findViewById(R.id.history_item_combined_scroll)
    private val parts: LinearLayout = itemView.findViewById(R.id.history_item_combined_parts)

    override fun bind(listItem: OrdersHistoryCombinedCommon) {
        itemView.tag = listItem
        itemView.layoutParams = itemView.layoutParams.apply {
            // A height of 0 hides the row for an order that is not combined without removing it
            // from the list; because holders are reused, the height is set on every bind.
            height = if (listItem.isCombined) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        }

        // Buttons from the previous bind are dropped first, since a reused holder may still show
        // another order's parts.
        parts.removeAllViews()
        listItem.companionOrderPartsIds.forEachIndexed { index, partId ->
            parts.addView(Button(itemView.context).apply {
                text = "№$partId"
                // The button whose index equals selectedCompanion is shown as selected; e.g. with
                // parts 101, 102 and 103 and selectedCompanion 1, №102 is selected.
                isSelected = index == listItem.selectedCompanion
                // The scroll is read at tap time and passed along with the index, so the reloaded
                // detail can return the strip to where it was.
                setOnClickListener { onPartClick(index, scroll.scrollX) }
            })
        }
        // Posted so the scroll runs after the new buttons are laid out; an immediate scrollTo
        // would be limited by the old content width.
        scroll.post { scroll.scrollTo(listItem.scrollX, 0) }
    }
}
