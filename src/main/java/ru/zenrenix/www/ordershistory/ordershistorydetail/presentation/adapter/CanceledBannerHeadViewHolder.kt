/*
 * Binds the cancellation banner row of the order history detail list. For a canceled order the
 * banner root is shown at a fixed height, with no bottom margin when the order is part of a
 * combined order and a 16 padding margin otherwise; for other orders it is hidden and collapsed to
 * zero height.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.view.View
import android.view.ViewGroup

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrderHistoryCanceledBannerBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCancelBanner

class CanceledBannerHeadViewHolder(itemView: View) : BaseViewHolder<OrdersHistoryCancelBanner>(itemView) {

    private val binding = ItemOrderHistoryCanceledBannerBinding.bind(itemView)
    private val context = itemView.context

    override fun bind(listItem: OrdersHistoryCancelBanner) {
        itemView.tag = listItem

        with(binding) {
            if (listItem.isOrderCanceled) {
                // The cast requires the banner root's parent to supply margin layout params; other
                // params types would throw ClassCastException here.
                val layoutParam = canceledBannerOrderDetailRoot.layoutParams as ViewGroup.MarginLayoutParams
                // The height reuses the same dimension as the special-transport header.
                layoutParam.height = context.resources
                    .getDimension(R.dimen.sp_transport_order_detail_background_height)
                    .toInt()
                canceledBannerOrderDetailRoot.layoutParams = layoutParam

                canceledBannerOrderDetailRoot.visibility = View.VISIBLE

                // The margin is changed on the params object that was assigned above.
                if (listItem.isCombinedPart) {
                    layoutParam.apply { bottomMargin = 0 }
                } else {
                    layoutParam.apply {
                        bottomMargin = context.resources
                            .getDimension(R.dimen.uikit_padding_16)
                            .toInt()
                    }
                }
            } else {
                canceledBannerOrderDetailRoot.visibility = View.GONE

                with(canceledBannerOrderDetailRoot) {
                    layoutParams.height = 0
                    layoutParams = layoutParams
                }
            }
        }
    }
}
