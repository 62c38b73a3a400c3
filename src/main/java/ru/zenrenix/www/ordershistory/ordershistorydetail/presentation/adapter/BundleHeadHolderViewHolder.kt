/*
 * Binds an OrdersHistoryBundle row in the order history detail list, showing the special-transport
 * header only for special transport orders. When shown, the header root gets a fixed height from a
 * dimension resource; when hidden, its height is set to zero as well as GONE, so the row takes no
 * space.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrderHistoryBundleHeaderBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryBundle

class BundleHeadHolderViewHolder(itemView: View) : BaseViewHolder<OrdersHistoryBundle>(itemView) {

    private val binding = ItemOrderHistoryBundleHeaderBinding.bind(itemView)
    private val context = itemView.context

    override fun bind(listItem: OrdersHistoryBundle) {
        // The bound item is kept on the view as its tag.
        itemView.tag = listItem

        with(binding) {
            if (listItem.isSpecialTransportOrder) {
                with(spTransportOrderDetailRoot) {
                    layoutParams.height = context.resources.getDimension(R.dimen.sp_transport_order_detail_background_height).toInt()
                    // Assigning the same params object back makes the view request a new layout,
                    // so the changed height takes effect.
                    layoutParams = layoutParams
                }

                spTransportOrderDetailRoot.visibility = View.VISIBLE
            } else {
                spTransportOrderDetailRoot.visibility = View.GONE

                with(spTransportOrderDetailRoot) {
                    layoutParams.height = 0
                    layoutParams = layoutParams
                }
            }
        }
    }
}
