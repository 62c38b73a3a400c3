/*
 * Factories the balance list's MultiHolderAdapter uses to build rows. Each pairs a view type, an
 * ordinal of BalanceItemType, with a layout and a holder class.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/**
 * Keeps the click callback and passes it to every holder it creates.
 */
class BalanceManagementAccountViewHolderCreator(
    private val onItemClick: (BalanceManagementAccountItemType) -> Unit
) : BaseViewHolderCreator<BalanceManagementAccountItem, BalanceManagementAccountViewHolder>(
    BalanceItemType.MANAGEMENT_ACCOUNT.ordinal,
    R.layout.item_balance_management_account
) {
    override fun createViewHolder(itemView: View) = BalanceManagementAccountViewHolder(itemView, onItemClick)
}

class BalanceManagementAccountTitleViewHolderCreator :
    BaseViewHolderCreator<BalanceManagementAccountTitleItem, BalanceManagementAccountTitleViewHolder>(
        BalanceItemType.MANAGEMENT_ACCOUNT_TITLE.ordinal,
        R.layout.item_balance_management_account_title
    ) {
    override fun createViewHolder(itemView: View) = BalanceManagementAccountTitleViewHolder(itemView)
}
