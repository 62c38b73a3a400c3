/*
 * Renders an OperationItem row with its time, an optional order label, its name, a signed and
 * coloured sum, and an optional comment. bind runs five render steps, and each one sets every
 * property it touches on every call, so a recycled view keeps nothing from its previous item. Taps
 * on the order label pass the order id to onOrderClick.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.ItemOperationBinding
import ru.zenrenix.www.account.operations.domain.OperationType
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class OperationViewHolder(
    itemView: View,
    private val onOrderClick: (Long) -> Unit
) : BaseViewHolder<OperationItem>(itemView) {

    private val binding = ItemOperationBinding.bind(itemView)
    /**
     * 24-hour clock, e.g. 14:05; the date part of the LocalDateTime is not shown.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    override fun bind(listItem: OperationItem) {
        renderTime(listItem)
        renderOrder(listItem)
        renderName(listItem)
        renderSum(listItem)
        renderComment(listItem)
    }

    private fun renderTime(listItem: OperationItem) = with(binding) {
        textTime.text = listItem.date.format(dateTimeFormatter)
    }

    private fun renderOrder(listItem: OperationItem) = with(binding) {
        textOrder.apply {
            // The label stays hidden when orderId is 0 or negative, even if isOrderVisible is
            // true.
            val isVisibleOrder = listItem.isOrderVisible && listItem.orderId > 0
            val isAccessToOrderIdEnabled = listItem.isAccessToOrderIdEnabled
            val isNavigateToOrderEnabled = listItem.isNavigateToOrderEnabled

            isVisible = isVisibleOrder

            // With access, an orderId of 42 shows the order string followed by " 42"; without
            // access, only the order string shows.
            text = if (isAccessToOrderIdEnabled) {
                "${itemView.context.getString(R.string.s_order)} ${listItem.orderId}"
            } else {
                itemView.context.getString(R.string.s_order)
            }

            @ColorRes
            val color = if (isNavigateToOrderEnabled) R.color.Blue_2 else R.color.uikit_gray3_gray4

            @DrawableRes
            val drawableEnd = if (isNavigateToOrderEnabled) R.drawable.ic_navigate_next else 0

            setTextColor(ContextCompat.getColor(context, color))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)

            // Both branches set the listener, so the order lambda a recycled row got from an
            // earlier item is replaced on every bind.
            if (isNavigateToOrderEnabled) {
                setThrottleClickListener { onOrderClick(listItem.orderId) }
            } else {
                setThrottleClickListener(action = null)
            }
        }
    }

    private fun renderName(listItem: OperationItem) = with(binding) {
        textName.text = listItem.name
    }

    private fun renderSum(listItem: OperationItem) = with(binding) {
        // The sign comes from type, not from sum: a REPLENISH of 150.0 shows +150.00, and a
        // negative sum would show two signs.
        val sum = String.format("%.2f", listItem.sum)

        // This when is exhaustive, so a new OperationType will not compile until it gets a sign
        // and a colour here.
        val sign = when (listItem.type) {
            OperationType.REPLENISH -> "+"
            OperationType.WITHDRAWAL -> "-"
        }

        @ColorRes val color = when (listItem.type) {
            OperationType.REPLENISH -> R.color.accent
            OperationType.WITHDRAWAL -> R.color.uikit_gray2_gray4
        }

        textSum.apply {
            text = "$sign$sum"
            setTextColor(ContextCompat.getColor(context, color))
        }
    }

    private fun renderComment(listItem: OperationItem) = with(binding) {
        textComment.apply {
            // An empty comment hides the view, but a string of spaces still shows it.
            isVisible = listItem.comment.isNotEmpty()
            text = listItem.comment
        }
    }
}
