/*
 * Binds an AccountItem to its ItemAccountBinding row, showing a name and a balance followed by the
 * currency.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View

import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemAccountBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class AccountViewHolder(itemView: View): BaseViewHolder<AccountItem>(itemView) {

    private val binding = ItemAccountBinding.bind(itemView)

    override fun bind(listItem: AccountItem) {
        binding.apply {
            // A main account shows the fixed main-account string in place of its own name.
            accountName.text = if (listItem.isMain) {
                itemView.context.getString(R.string.s_main_account)
            } else {
                listItem.name
            }

            // Rounds the sum to two decimals, so a sum of 5.0 with currency RUB shows "5.00 RUB";
            // the decimal separator follows the default locale.
            accountSum.text = "${String.format("%.2f", listItem.sum)} ${listItem.currency}"
        }
    }
}
