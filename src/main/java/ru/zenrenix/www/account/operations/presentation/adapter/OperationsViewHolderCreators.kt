/*
 * Ties each operations row type to its layout and view holder. Each creator passes an
 * OperationsItemType ordinal as the type id along with a layout and builds its holder from the
 * inflated view. The divider and bottom-border holders bind nothing, because those rows look the
 * same every time.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * The order click callback goes to each OperationViewHolder this creator builds.
 */
class OperationViewHolderCreator(private val onOrderClick: (Long) -> Unit) :
    BaseViewHolderCreator<OperationItem, OperationViewHolder>(OperationsItemType.OPERATION.ordinal, R.layout.item_operation) {
    override fun createViewHolder(itemView: View) = OperationViewHolder(itemView, onOrderClick)
}

class OperationDateViewHolderCreator :
    BaseViewHolderCreator<OperationsDateItem, OperationDateViewHolder>(OperationsItemType.DATE.ordinal, R.layout.item_operation_date) {
    override fun createViewHolder(itemView: View) = OperationDateViewHolder(itemView)
}

class OperationDividerViewHolderCreator :
    BaseViewHolderCreator<OperationDividerItem, OperationDividerViewHolder>(OperationsItemType.DIVIDER.ordinal, R.layout.item_operation_divider) {
    override fun createViewHolder(itemView: View) = OperationDividerViewHolder(itemView)
}

class OperationBottomBorderViewHolderCreator :
    BaseViewHolderCreator<OperationBottomBorderItem, OperationBottomBorderViewHolder>(
        OperationsItemType.BOTTOM_BORDER.ordinal, R.layout.item_operation_bottom_border
    ) {
    override fun createViewHolder(itemView: View) = OperationBottomBorderViewHolder(itemView)
}

/** A plain line between two operations. */
class OperationDividerViewHolder(itemView: View) : BaseViewHolder<OperationDividerItem>(itemView) {
    /**
     * Nothing to bind, because the row's look comes only from its layout.
     */
    override fun bind(listItem: OperationDividerItem) = Unit
}

/** The line that closes a day's operations. */
class OperationBottomBorderViewHolder(itemView: View) : BaseViewHolder<OperationBottomBorderItem>(itemView) {
    override fun bind(listItem: OperationBottomBorderItem) = Unit
}
