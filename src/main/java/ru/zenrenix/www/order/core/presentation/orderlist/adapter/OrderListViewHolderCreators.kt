/*
 * Creates the view holders of the order list, one creator per card type. Each creator gives
 * BaseViewHolderCreator its type's ordinal and a layout id, and createViewHolder passes the
 * inflated view and the stored callbacks to the holder. Regular and combine cards get the item
 * click plus six callbacks of type (Long, Boolean). Auction and special equipment cards get only
 * the item click and reuse the regular order layout.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.order.R

/**
 * Creators of the order list cards; each binds its item type to its layout and the list's callbacks.
 */
class RegularOrderViewHolderCreator(
    private val itemClick: (Long) -> Unit,
    private val onAcceptOrderClick: (Long, Boolean) -> Unit,
    private val onAcceptOrderByTimeClick: (Long, Boolean) -> Unit,
    private val onInQueueOrderClick: (Long, Boolean) -> Unit,
    private val onInQueueConfirmClick: (Long, Boolean) -> Unit,
    private val onGetOrderClick: (Long, Boolean) -> Unit,
    private val onGetOrderConfirmClick: (Long, Boolean) -> Unit
) : BaseViewHolderCreator<RegularOrderItem, RegularOrderViewHolder>(
    OrderListItemType.REGULAR_ORDER.ordinal, R.layout.order_list_regular_order
) {
    /**
     * The six (Long, Boolean) callbacks share one type, so only their position in this call ties
     * each one to its action in the holder.
     */
    override fun createViewHolder(itemView: View) = RegularOrderViewHolder(
        itemView, itemClick, onAcceptOrderClick, onAcceptOrderByTimeClick, onInQueueOrderClick,
        onInQueueConfirmClick, onGetOrderClick, onGetOrderConfirmClick
    )
}

/**
 * Takes the same callbacks as the regular creator, but uses the combine layout and the ordinal of
 * COMBINE_ORDER.
 */
class CombineOrderViewHolderCreator(
    private val itemClick: (Long) -> Unit,
    private val onAcceptOrderClick: (Long, Boolean) -> Unit,
    private val onAcceptOrderByTimeClick: (Long, Boolean) -> Unit,
    private val onInQueueOrderClick: (Long, Boolean) -> Unit,
    private val onInQueueConfirmClick: (Long, Boolean) -> Unit,
    private val onGetOrderClick: (Long, Boolean) -> Unit,
    private val onGetOrderConfirmClick: (Long, Boolean) -> Unit
) : BaseViewHolderCreator<CombineOrderItem, CombineOrderViewHolder>(
    OrderListItemType.COMBINE_ORDER.ordinal, R.layout.order_list_combine_order
) {
    override fun createViewHolder(itemView: View) = CombineOrderViewHolder(
        itemView, itemClick, onAcceptOrderClick, onAcceptOrderByTimeClick, onInQueueOrderClick,
        onInQueueConfirmClick, onGetOrderClick, onGetOrderConfirmClick
    )
}

/**
 * Uses the regular order layout; AuctionOrderViewHolder hides the action views that this layout
 * carries.
 */
class AuctionOrderViewHolderCreator(
    private val itemClick: (Long) -> Unit
) : BaseViewHolderCreator<AuctionOrderItem, AuctionOrderViewHolder>(
    OrderListItemType.AUCTION_ORDER.ordinal, R.layout.order_list_regular_order
) {
    override fun createViewHolder(itemView: View) = AuctionOrderViewHolder(itemView, itemClick)
}

/**
 * Also uses the regular order layout; SpecialEquipmentOrderViewHolder hides its message, trip,
 * comment and action views.
 */
class SpecialEquipmentOrderViewHolderCreator(
    private val itemClick: (Long) -> Unit
) : BaseViewHolderCreator<SpecialEquipmentOrderItem, SpecialEquipmentOrderViewHolder>(
    OrderListItemType.SPECIAL_EQUIPMENT_ORDER.ordinal, R.layout.order_list_regular_order
) {
    override fun createViewHolder(itemView: View) = SpecialEquipmentOrderViewHolder(itemView, itemClick)
}
