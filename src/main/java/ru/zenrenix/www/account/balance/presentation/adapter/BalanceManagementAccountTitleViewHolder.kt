/*
 * Header row of the actions list. It ignores its item and always shows balance_management, so the
 * root of its layout must be a TextView.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

import android.view.View
import android.widget.TextView
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class BalanceManagementAccountTitleViewHolder(itemView: View) :
    BaseViewHolder<BalanceManagementAccountTitleItem>(itemView) {

    override fun bind(listItem: BalanceManagementAccountTitleItem) {
        (itemView as TextView).setText(R.string.balance_management)
    }
}
