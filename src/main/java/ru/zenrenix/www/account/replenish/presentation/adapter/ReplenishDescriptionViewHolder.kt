/*
 * Binds a ReplenishDescriptionItem to the description row, showing the formatted minimum sum and
 * the linked comment and hiding either one when it is empty. The creator registers the holder for
 * the DESCRIPTION type with its layout.
 */
package ru.zenrenix.www.account.replenish.presentation.adapter

import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemReplenishDescriptionBinding
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class ReplenishDescriptionViewHolder(itemView: View) : BaseViewHolder<ReplenishDescriptionItem>(itemView) {

    private val binding = ItemReplenishDescriptionBinding.bind(itemView)

    override fun bind(listItem: ReplenishDescriptionItem) {
        renderMinSum(listItem)
        renderComment(listItem)
    }

    private fun renderMinSum(listItem: ReplenishDescriptionItem) {
        binding.textMinSum.apply {
            // Uses the default locale, so 150f becomes "150.00" or "150,00" depending on the
            // device.
            val format = String.format("%.2f", listItem.minSum)

            @Suppress("DEPRECATION")
            text = Html.fromHtml(itemView.resources.getString(R.string.min_replenishment_sum, "$format\u00A0${listItem.currency}"))
            // A minimum sum of zero or less hides the line entirely.
            isVisible = listItem.minSum > 0f
        }
    }

    private fun renderComment(listItem: ReplenishDescriptionItem) {
        binding.textComment.apply {
            renderLinks(listItem.comment)
            // renderLinks still runs on an empty comment, but the view is then hidden.
            isVisible = listItem.comment.isNotEmpty()
        }
    }
}

/**
 * The DESCRIPTION ordinal here must equal the item's typeId for rows to be routed to this holder.
 */
class ReplenishDescriptionViewHolderCreator :
    BaseViewHolderCreator<ReplenishDescriptionItem, ReplenishDescriptionViewHolder>(
        ReplenishItemType.DESCRIPTION.ordinal, R.layout.item_replenish_description
    ) {
    override fun createViewHolder(itemView: View) = ReplenishDescriptionViewHolder(itemView)
}
