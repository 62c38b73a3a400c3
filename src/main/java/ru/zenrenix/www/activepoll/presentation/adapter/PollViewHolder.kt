/*
 * Binds a PollItem to a poll item row, putting the comment, the option label and the checked state
 * onto its views. Tapping the option button passes the bound item to itemClickListener. The click
 * listener is set again on each bind, so a recycled row always reports the item it currently
 * shows.
 */
package ru.zenrenix.www.activepoll.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.databinding.PollItemBinding

class PollViewHolder(
    itemView: View,
    private val itemClickListener: (PollItem) -> Unit
) : BaseViewHolder<PollItem>(itemView) {

    private val binding = PollItemBinding.bind(itemView)

    override fun bind(listItem: PollItem) {
        binding.apply {
            textVariantComment.text = listItem.comment

            buttonVariantName.text = listItem.text
            buttonVariantName.isChecked = listItem.checked

            buttonVariantName.setOnClickListener { itemClickListener(listItem) }
        }
    }

}
