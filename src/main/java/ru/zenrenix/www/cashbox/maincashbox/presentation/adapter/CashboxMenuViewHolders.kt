/*
 * Row holders and their creators for the cashbox menu list. Each creator pairs a type constant
 * with a layout and builds its holder with the click callback it was given. The cash rows and the
 * report row both use item_cashbox_menu, whose root is treated as a TextView; the divider row
 * binds nothing.
 */
package ru.zenrenix.www.cashbox.maincashbox.presentation.adapter

import android.view.View
import android.widget.TextView
import ru.zenrenix.www.cashbox.R
import ru.zenrenix.www.cashbox.maincashbox.domain.CashboxMenuItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * A row is clickable only while its action is enabled.
 */
class CashboxMenuViewHolder(
    itemView: View,
    private val onClick: (CashboxMenuViewItem) -> Unit
) : BaseViewHolder<CashboxMenuViewItem>(itemView) {

    override fun bind(listItem: CashboxMenuViewItem) {
        // The text and enabled flag come from the item's variant; a Report wrapped in this item
        // gets the same text the report holder gives.
        val (text, isEnabled) = when (val data = listItem.data) {
            is CashboxMenuItem.Replenish -> R.string.cashbox_replenish_cash to data.isEnabled
            is CashboxMenuItem.Withdraw -> R.string.cashbox_withdraw_cash to data.isEnabled
            is CashboxMenuItem.Report -> R.string.cashbox_z_report to data.isEnabled
        }
        (itemView as TextView).setText(text)
        itemView.isEnabled = isEnabled
        // Setting null on a disabled row also drops any listener left from an earlier bind, since
        // a holder can be bound again to another item.
        itemView.setOnClickListener(if (isEnabled) View.OnClickListener { onClick(listItem) } else null)
    }
}

class CashboxMenuReportViewHolder(
    itemView: View,
    private val onClick: (CashboxReportViewItem) -> Unit
) : BaseViewHolder<CashboxReportViewItem>(itemView) {

    override fun bind(listItem: CashboxReportViewItem) {
        (itemView as TextView).setText(R.string.cashbox_z_report)
        // Only the enabled flag comes from the item; the text is always cashbox_z_report.
        itemView.isEnabled = listItem.data.isEnabled
        itemView.setOnClickListener(if (listItem.data.isEnabled) View.OnClickListener { onClick(listItem) } else null)
    }
}

class CashboxMenuDividerViewHolder(itemView: View) : BaseViewHolder<CashboxMenuDividerItem>(itemView) {
    override fun bind(listItem: CashboxMenuDividerItem) = Unit
}

class CashboxMenuViewHolderCreator(private val onClick: (CashboxMenuViewItem) -> Unit) :
    BaseViewHolderCreator<CashboxMenuViewItem, CashboxMenuViewHolder>(CASHBOX_MENU_TYPE, R.layout.item_cashbox_menu) {
    override fun createViewHolder(itemView: View) = CashboxMenuViewHolder(itemView, onClick)
}

class CashboxMenuReportViewHolderCreator(private val onClick: (CashboxReportViewItem) -> Unit) :
    BaseViewHolderCreator<CashboxReportViewItem, CashboxMenuReportViewHolder>(CASHBOX_REPORT_TYPE, R.layout.item_cashbox_menu) {
    override fun createViewHolder(itemView: View) = CashboxMenuReportViewHolder(itemView, onClick)
}

class CashboxMenuDividerViewHolderCreator :
    BaseViewHolderCreator<CashboxMenuDividerItem, CashboxMenuDividerViewHolder>(CASHBOX_DIVIDER_TYPE, R.layout.item_cashbox_menu_divider) {
    override fun createViewHolder(itemView: View) = CashboxMenuDividerViewHolder(itemView)
}
