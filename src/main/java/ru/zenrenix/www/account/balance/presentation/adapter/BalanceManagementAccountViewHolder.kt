/*
 * Draws one balance-management action row. bind() maps the item's type to a label, an optional
 * description and a left icon, and overrides the description, colour and arrow when the status is
 * ERROR. It then stores the type as the view tag and chooses between the shimmer placeholder and
 * the real row. renderItem() fills the chosen partial binding. Only SUCCESS rows get the shared
 * click listener, which reads the tag back and passes the type to onItemClick.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemBalanceManagementAccountBinding
import ru.zenrenix.www.account.databinding.PartialItemBalanceManagementAccountBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class BalanceManagementAccountViewHolder(
    itemView: View,
    private val onItemClick: (BalanceManagementAccountItemType) -> Unit
) : BaseViewHolder<BalanceManagementAccountItem>(itemView) {

    // The item type is stored as the tag of the whole item view in bind()
    private val clickListener = View.OnClickListener {
        // The cast depends on bind() having set the tag, which lets this single listener instance
        // serve every item this holder is bound to.
        val type = itemView.tag as BalanceManagementAccountItemType
        onItemClick.invoke(type)
    }

    private val binding = ItemBalanceManagementAccountBinding.bind(itemView)

    override fun bind(listItem: BalanceManagementAccountItem) {
        // These defaults apply unless a branch or the error state changes them: the empty
        // description hides its view, and the right side shows the next arrow.
        var text = ""
        var description = ""
        var color = ContextCompat.getColor(itemView.context, R.color.uikit_text)
        var drawableLeftRes = 0
        var drawableRightRes = R.drawable.ic_navigate_next
        var isDescriptionBold = false
        // Only SAFE_DEAL sets a description of its own. LIFE_PAY_REPLENISH reuses the add icon,
        // and WITHDRAWAL, VIRTUAL_CARD and SAFE_DEAL share the get icon.
        when (listItem.type) {
            BalanceManagementAccountItemType.OPERATIONS -> {
                text = itemView.context.getString(R.string.detail)
                drawableLeftRes = R.drawable.ic_item
            }
            BalanceManagementAccountItemType.WITHDRAWAL -> {
                text = itemView.context.getString(R.string.get_balance)
                drawableLeftRes = R.drawable.ic_get
            }
            BalanceManagementAccountItemType.REPLENISH -> {
                text = itemView.context.getString(R.string.btn_put_balance)
                drawableLeftRes = R.drawable.ic_add
            }
            BalanceManagementAccountItemType.LIFE_PAY_REPLENISH -> {
                text = itemView.context.getString(R.string.replenish_by_life_pay)
                drawableLeftRes = R.drawable.ic_add
            }
            BalanceManagementAccountItemType.VIRTUAL_CARD -> {
                text = itemView.context.getString(R.string.payments_to_bank_card)
                drawableLeftRes = R.drawable.ic_get
            }
            BalanceManagementAccountItemType.TERMINAL_ACCOUNTS -> {
                text = itemView.context.getString(R.string.s_term_account)
                drawableLeftRes = R.drawable.ic_terminal
            }
            BalanceManagementAccountItemType.SAFE_DEAL -> {
                text = itemView.context.getString(R.string.safe_deal)
                description = itemView.context.getString(R.string.money_from_order_to_your_card)
                drawableLeftRes = R.drawable.ic_get
            }
        }

        // ERROR replaces any description, such as SAFE_DEAL's, with the no-access text in bold
        // error colour, and sets the arrow to 0 so it is hidden.
        val isError = listItem.status == BalanceManagementAccountItemStatus.ERROR
        if (isError) {
            description = itemView.context.getString(R.string.no_access)
            color = ContextCompat.getColor(itemView.context, R.color.uikit_error)
            drawableRightRes = 0
            isDescriptionBold = true
        }

        // The tag is reset on every bind so that a recycled holder's listener reports the current
        // item's type.
        itemView.tag = listItem.type

        // IN_PROGRESS shows and starts the shimmer, hides the real row and renders into the
        // shimmer's own copy of the row layout. Any other status stops the shimmer and renders
        // into the visible row.
        val itemBinding = if (listItem.status == BalanceManagementAccountItemStatus.IN_PROGRESS) {
            binding.shimmerLayout.isVisible = true
            binding.shimmerLayout.startShimmer()
            binding.itemLayout.root.isVisible = false
            binding.shimmerItemLayout
        } else {
            binding.shimmerLayout.isVisible = false
            binding.shimmerLayout.stopShimmer()
            binding.itemLayout.root.isVisible = true
            binding.itemLayout
        }

        renderItem(
            itemBinding,
            text,
            description,
            color,
            isDescriptionBold,
            drawableLeftRes,
            drawableRightRes,
            if (listItem.status == BalanceManagementAccountItemStatus.SUCCESS) {
                clickListener
            } else {
                null
            }
        )
    }

    private fun renderItem(
        binding: PartialItemBalanceManagementAccountBinding,
        text: String,
        description: String,
        descriptionColor: Int,
        isDescriptionBold: Boolean,
        drawableLeftRes: Int,
        drawableRightRes: Int,
        clickListener: View.OnClickListener?
    ) {
        binding.root.setOnClickListener(clickListener)

        binding.textItem.text = text

        // Visibility follows blankness, so the default empty description hides the view, while its
        // colour and typeface are still applied.
        binding.textItemDescription.isVisible = description.isNotBlank()
        binding.textItemDescription.text = description
        binding.textItemDescription.setTextColor(descriptionColor)
        binding.textItemDescription.typeface = if (isDescriptionBold) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }

        binding.imageIcon.isVisible = drawableLeftRes > 0
        binding.imageIcon.setImageResource(drawableLeftRes)

        // Only a positive resource id shows an icon, so the 0 given to error rows hides the arrow.
        binding.imageNavigationIcon.isVisible = drawableRightRes > 0
        binding.imageNavigationIcon.setImageResource(drawableRightRes)
    }
}
