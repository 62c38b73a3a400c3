/*
 * Assembles the card list from row creators, each of which pairs a row layout with a holder type
 * and hands that holder the callbacks the creator was built with. The card rows receive the tap
 * and remove callbacks, each taking a String, and the add-card row receives a no-argument one.
 * bankCardListAdapter registers any leading creators the caller passes, then the title, card and
 * add-card creators, all on one MultiHolderAdapter.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemAddBankCardBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter

class BankCardViewHolderCreator(
    private val bankCardClick: (String) -> Unit,
    private val bankCardRemoveClick: (String) -> Unit
) : BaseViewHolderCreator<BankCardItem, BankCardViewHolder>(101, R.layout.item_bank_card) {
    override fun createViewHolder(itemView: View) = BankCardViewHolder(itemView, bankCardClick, bankCardRemoveClick)
}

class BankCardTitleViewHolderCreator :
    BaseViewHolderCreator<BankCardTitleItem, BankCardTitleViewHolder>(100, R.layout.item_bank_card_title) {
    override fun createViewHolder(itemView: View) = BankCardTitleViewHolder(itemView)
}

class AddBankCardViewHolderCreator(private val addBankCardClick: () -> Unit) :
    BaseViewHolderCreator<AddBankCardItem, AddBankCardViewHolder>(102, R.layout.item_add_bank_card) {
    override fun createViewHolder(itemView: View) = AddBankCardViewHolder(itemView, addBankCardClick)
}

/** The row that starts binding a new card. */
class AddBankCardViewHolder(itemView: View, private val onAddBankCardClick: () -> Unit) :
    BaseViewHolder<AddBankCardItem>(itemView) {
    private val binding = ItemAddBankCardBinding.bind(itemView)

    override fun bind(listItem: AddBankCardItem) {
        // The listener is set again on every bind and ignores listItem, so a reused row simply
        // calls this holder's callback.
        binding.root.setThrottleClickListener { onAddBankCardClick() }
    }
}

/** The card list of the replenish and withdrawal screens: [first] rows, the cards' title, the cards, the add-card row. */
fun bankCardListAdapter(
    vararg first: BaseViewHolderCreator<out BaseListItem, out BaseViewHolder<out BaseListItem>>,
    bankCardClick: (String) -> Unit,
    bankCardRemoveClick: (String) -> Unit,
    addBankCardClick: () -> Unit
) = MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
    // The caller's creators are spread in ahead of the three card-list creators, whose bases get
    // 100, 101 and 102.
    registerViewHolderCreators(
        *first, BankCardTitleViewHolderCreator(), BankCardViewHolderCreator(bankCardClick, bankCardRemoveClick),
        AddBankCardViewHolderCreator(addBankCardClick)
    )
}
