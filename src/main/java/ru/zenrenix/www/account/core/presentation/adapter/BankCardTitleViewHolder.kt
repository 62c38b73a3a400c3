/*
 * Fills a bank card header row with a description string chosen by the item's payment type.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemBankCardTitleBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class BankCardTitleViewHolder(itemView: View) : BaseViewHolder<BankCardTitleItem>(itemView) {
    private val binding = ItemBankCardTitleBinding.bind(itemView)

    override fun bind(listItem: BankCardTitleItem) {
        // Used as an expression, this when must cover every BankCardPaymentType, so adding a
        // constant breaks compilation here until it gets a string.
        val descriptionText = when (listItem.paymentType) {
            BankCardPaymentType.REPLENISH -> R.string.set_bank_cards_for_replenish
            BankCardPaymentType.WITHDRAWAL -> R.string.set_bank_cards_for_withdrawal
        }
        // The Int overload of setText resolves a string resource id.
        binding.description.setText(descriptionText)
    }
}
