/*
 * Pairs each view type number it is given with one row layout and builds the holder for that
 * layout, so a multi-holder adapter can turn a row's type into the right holder. Every creator
 * only keeps its constructor arguments and hands them unchanged to the holder it creates. The
 * holder, not the creator, decides what the callback and the enabled flag do.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import android.content.Context
import android.view.View
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.orderfilters.R

/** The parameter rows of the edit screen, one creator per CollectionViewTypeEnum ordinal. */
class OrderFilterSwitchViewHolderCreator(
    type: Int,
    private val switchItemClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val enabled: Boolean
) : BaseViewHolderCreator<OrderFilterDistrContentItemResponse, BaseViewHolder<OrderFilterDistrContentItemResponse>>(type, R.layout.item_order_filter_switch) {

    /**
     * Each call builds a new holder. Every switch row made by this creator shares the one listener
     * and enabled flag fixed when the creator was built.
     */
    override fun createViewHolder(itemView: View) = OrderFilterSwitchItemViewHolder(itemView, switchItemClickListener, enabled)
}

/**
 * Builds holders for item_order_filter_select rows. The listener is typed to receive a whole row
 * item, not a single value of it.
 */
class OrderFilterSelectViewHolderCreator(
    type: Int,
    private val enumClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val enabled: Boolean
) : BaseViewHolderCreator<OrderFilterDistrContentItemResponse, BaseViewHolder<OrderFilterDistrContentItemResponse>>(type, R.layout.item_order_filter_select) {

    override fun createViewHolder(itemView: View) = OrderAddFilterSelectViewHolder(itemView, enumClickListener, enabled)
}

/**
 * Same shape as the select creator but on the layout with a description. Its listener reaches the
 * holder under the address name it has here.
 */
class OrderFilterSelectWithDescriptionViewHolderCreator(
    type: Int,
    private val onAddressClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val enabled: Boolean
) : BaseViewHolderCreator<OrderFilterDistrContentItemResponse, BaseViewHolder<OrderFilterDistrContentItemResponse>>(type, R.layout.item_order_filter_select_with_description) {

    override fun createViewHolder(itemView: View) = OrderAddFilterSelectWithDescriptionViewHolder(itemView, onAddressClickListener, enabled)
}

/**
 * Needs more than the other creators: a Context and a string resource id for the hint. Both are
 * stored per creator, so every row it builds gets the same hint.
 */
class OrderFilterEdItTextViewHolderCreator(
    type: Int,
    private val enumTextChangeListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val context: Context,
    private val hintRes: Int,
    private val enabled: Boolean
) : BaseViewHolderCreator<OrderFilterDistrContentItemResponse, BaseViewHolder<OrderFilterDistrContentItemResponse>>(type, R.layout.item_order_filter_name) {

    override fun createViewHolder(itemView: View) = OrderAddFilterNameViewHolder(itemView, enumTextChangeListener, context, hintRes, enabled)
}
