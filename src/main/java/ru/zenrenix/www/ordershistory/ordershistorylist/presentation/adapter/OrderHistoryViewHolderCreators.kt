/*
 * Factories that pair each list item type with its layout and view holder. They pass along the
 * formatters, click handler and settings lambda the screen supplies, and use the enum ordinals as
 * view types.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

import android.graphics.drawable.Drawable
import android.view.View
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.ordershistory.R

/**
 * The settings come as a lambda, so holders can read them when binding rather than when they are
 * created.
 */
class OrderHistoryListViewHolderCreator(
    private val itemClick: (OrderHistoryOrderItem) -> Unit,
    private val timeFormatter: (Int, Int) -> String,
    private val currencyFormatter: (Float, String) -> String,
    private val painter: (Int, Int) -> Drawable?,
    private val addressParser: (OrderHistoryOrderItem) -> Pair<String, String?>?,
    private val orderHistorySettings: () -> OrderSettings?,
    private val corporate: Boolean
) : BaseViewHolderCreator<OrderHistoryOrderItem, OrderHistoryItemViewHolder>(
    OrderHistoryItemTypes.LIST_ITEM_TYPE.ordinal,
    R.layout.item_orders_history
) {
    /**
     * Wraps currencyFormatter so that a null currency reaches it as an empty string through
     * orEmpty.
     */
    override fun createViewHolder(itemView: View) = OrderHistoryItemViewHolder(
        itemView, itemClick, timeFormatter, { amount, currency -> currencyFormatter(amount, currency.orEmpty()) },
        painter, addressParser, orderHistorySettings, corporate
    )
}

/**
 * Takes the same kind of settings lambda as the row creator, but no click handler, so headers get
 * no click action from here.
 */
class OrderHistoryHeaderViewHolderCreator(
    private val dateFormatter: (Int, Int) -> String,
    private val currencyFormatter: (Float, String) -> String,
    private val corporate: Boolean,
    private val orderHistorySettings: () -> OrderSettings?
) : BaseViewHolderCreator<OrderHistoryHeaderItem, OrderHistoryHeaderViewHolder>(
    OrderHistoryItemTypes.HEADER_ITEM_TYPE.ordinal,
    R.layout.item_orders_header
) {
    override fun createViewHolder(itemView: View) =
        OrderHistoryHeaderViewHolder(itemView, dateFormatter, currencyFormatter, corporate, orderHistorySettings)
}
