/*
 * Picks the text, left icon and background for an order's status banner and decides whether the
 * banner shows at all. The function walks the order category, then the pre-order and confirmation
 * flags, and sets four local values along the way. It then applies all of them to the binding's
 * text view in one step. The values start as the confirmed look with the banner visible, and each
 * branch either overrides the look for the unconfirmed or warning cases or turns the banner off.
 */
package ru.zenrenix.www.order.core.presentation.render

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.databinding.OrderInformationMessageBinding

fun renderOrderInformationMessage(
    binding: OrderInformationMessageBinding,
    infoItem: OrderInformationMessageItem
) {
    // Message stays null only on paths that also set errorToast to false, so a visible banner
    // always has text.
    var message: String? = null
    var iconRes = R.drawable.ic_confirmed_order
    var backgroundRes = R.drawable.order_confirmed_background
    // Despite its name, errorToast is only the banner's visibility flag. It starts true, and each
    // branch that picks no message clears it.
    var errorToast = true

    if(infoItem.orderCategory == OrderCategory.CategoryCurrent){
        // In the current category the banner appears only for a NEW order that is already
        // confirmed. Any other status, including a null one, hides it.
        if(infoItem.orderStatus != null && infoItem.orderStatus == OrderStatus.NEW) {
            if (infoItem.isPreOrder) {
                if(infoItem.isConfirmedInMyPre) {
                    message = binding.root.context.getString(R.string.pre_order_was_confirmed)
                }else{
                    errorToast = false
                }
            } else {
                if(infoItem.isConfirmedInMyQueue) {
                    message = binding.root.context.getString(R.string.order_was_accepted_in_queue)
                }else{
                    errorToast = false
                }
            }
        }else{
            errorToast = false
        }
    }else if(infoItem.orderCategory == OrderCategory.CategoryMyQueue){
        if(infoItem.isPreOrder) {
            if(infoItem.isConfirmedInMyPre) {
                message = binding.root.context.getString(R.string.pre_order_was_confirmed)
            }else{
                message = binding.root.context.getString(R.string.wait_your_confirmation)
                iconRes = R.drawable.ic_not_confirmed_order
                backgroundRes = R.drawable.order_not_confirmed_background
            }
        } else {
            if(infoItem.isConfirmedInMyQueue) {
                message = binding.root.context.getString(R.string.order_was_accepted_in_queue)
            }else{
                message = binding.root.context.getString(R.string.wait_your_confirmation)
                iconRes = R.drawable.ic_not_confirmed_order
                backgroundRes = R.drawable.order_not_confirmed_background
            }
        }
    }else if(infoItem.orderCategory == OrderCategory.CategoryMyPre){
        // Confirmation is checked before isConfirmMyPreEnabled, so a confirmed pre-order shows the
        // confirmed text even when confirming is disabled.
        if(infoItem.isConfirmedInMyPre) {
            message = binding.root.context.getString(R.string.pre_order_was_confirmed)
        }else if(infoItem.isConfirmMyPreEnabled) {
            message = binding.root.context.getString(R.string.wait_your_confirmation)
            iconRes = R.drawable.ic_not_confirmed_order
            backgroundRes = R.drawable.order_not_confirmed_background
        }else{
            errorToast = false
        }
    }else{
        // Every other category shows a warning only when the crew cannot take the order.
        if(!infoItem.isCanGetOrder){
            message = binding.root.context.getString(R.string.order_crew_cant_get_order)
            iconRes = R.drawable.ic_warning
            backgroundRes = R.drawable.order_warning_background
        }else{
            errorToast = false
        }
    }

    with(binding) {
        // Text, icon and background below are applied even when the banner is hidden, so a later
        // visible render starts from a fully set view.
        textView.isVisible = errorToast

        textView.text = message
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        textView.background = ContextCompat.getDrawable(textView.context, backgroundRes)
    }
}
