/*
 * Picks the text, icon and background of an order's information banner from its list category and
 * its confirmation flags, then writes all three into the binding's text view. Only the my-queue
 * and my-pre-order categories can produce text. Every other category, and an unconfirmed pre-order
 * whose confirmation is not enabled, gets no text but keeps the confirmed icon and background.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.render

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderInformationMessageBinding
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

fun renderOrderListInformationMessage(
    binding: OrderInformationMessageBinding,
    item: OrderListInformationMessageItem
) {
    // Each branch yields a Triple of (text or null, icon drawable id, background drawable id),
    // which is destructured into the three values used at the end.
    val (informationMessageText, informationMessageIcon, informationMessageBackground) = when (item.orderCategory) {
        OrderListCategory.CategoryMyQueue -> {
            // In the queue category, pre-orders are judged by isConfirmedInMyPre and all other
            // orders by isConfirmedInMyQueue; both unconfirmed cases show the same waiting
            // message.
            if (item.isPreOrder) {
                if (item.isConfirmedInMyPre) {
                    Triple(
                        binding.root.context.getString(R.string.pre_order_was_confirmed),
                        R.drawable.ic_confirmed_order,
                        R.drawable.order_confirmed_background
                    )
                } else {
                    Triple(
                        binding.root.context.getString(R.string.wait_your_confirmation),
                        R.drawable.ic_not_confirmed_order,
                        R.drawable.order_not_confirmed_background
                    )
                }
            } else {
                if (item.isConfirmedInMyQueue) {
                    Triple(
                        binding.root.context.getString(R.string.order_was_accepted_in_queue),
                        R.drawable.ic_confirmed_order,
                        R.drawable.order_confirmed_background
                    )
                } else {
                    Triple(
                        binding.root.context.getString(R.string.wait_your_confirmation),
                        R.drawable.ic_not_confirmed_order,
                        R.drawable.order_not_confirmed_background
                    )
                }
            }
        }
        OrderListCategory.CategoryMyPre -> {
            // The confirmed state is checked before isConfirmMyPreEnabled. For example,
            // confirmed=true with enabled=false still shows the confirmed message.
            if (item.isConfirmedInMyPre) {
                Triple(
                    binding.root.context.getString(R.string.pre_order_was_confirmed),
                    R.drawable.ic_confirmed_order,
                    R.drawable.order_confirmed_background
                )
            } else if (item.isConfirmMyPreEnabled) {
                Triple(
                    binding.root.context.getString(R.string.wait_your_confirmation),
                    R.drawable.ic_not_confirmed_order,
                    R.drawable.order_not_confirmed_background
                )
            } else {
                // Neither confirmed nor awaiting confirmation: no text, and the confirmed-style
                // icon and background.
                Triple(null, R.drawable.ic_confirmed_order, R.drawable.order_confirmed_background)
            }
        }
        else -> {
            Triple(null, R.drawable.ic_confirmed_order, R.drawable.order_confirmed_background)
        }
    }

    // Visibility comes only from item.isVisible and not from the category, and the text, icon and
    // background are applied even when the view is hidden.
    binding.textView.isVisible = item.isVisible
    binding.textView.text = informationMessageText
    // The icon is placed on the start side, and 0 means no drawable on the top, end and bottom
    // sides.
    binding.textView.setCompoundDrawablesWithIntrinsicBounds(informationMessageIcon, 0, 0, 0)
    binding.textView.background = ContextCompat.getDrawable(binding.textView.context, informationMessageBackground)
}
