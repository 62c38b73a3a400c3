/*
 * Makes an AccountViewHolder for each item_account row; it passes 0 to the base creator, where the
 * card and border creators pass 100–102 and 201.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class AccountViewHolderCreator :
    BaseViewHolderCreator<AccountItem, AccountViewHolder>(0, R.layout.item_account) {

    override fun createViewHolder(itemView: View) = AccountViewHolder(itemView)
}
