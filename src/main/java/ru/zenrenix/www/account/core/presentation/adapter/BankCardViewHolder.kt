/*
 * Binds a bank card or SBP entry to a row with a radio button and a remove button. Both buttons
 * pass the item's cardId to callbacks given at construction, so the owner decides what selection
 * and removal do.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemBankCardBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class BankCardViewHolder(
    itemView: View,
    private val onBankCardClick: (String) -> Unit,
    private val onRemoveBankCardClick: (String) -> Unit
) : BaseViewHolder<BankCardItem>(itemView) {
    private val binding = ItemBankCardBinding.bind(itemView)

    override fun bind(listItem: BankCardItem) {
        // SBP entries show sbpAccount with the SBP icon; other entries show number with the card
        // icon.
        val (text, iconResId) = if (listItem.isSbp) listItem.sbpAccount to R.drawable.ic_sbp
        else listItem.number to R.drawable.ic_bank_card
        binding.radioButtonBankCard.apply {
            this.text = text
            isChecked = listItem.isChecked
            // Draws the type icon on the left and the radio selector on the right; zero leaves top
            // and bottom empty.
            setCompoundDrawablesWithIntrinsicBounds(
                iconResId, 0, R.drawable.sel_radio_button, 0
            )
            setThrottleClickListener { onBankCardClick(listItem.cardId) }
        }
        binding.buttonRemoveBankCard.setThrottleClickListener {
            onRemoveBankCardClick(listItem.cardId)
        }
    }
}
