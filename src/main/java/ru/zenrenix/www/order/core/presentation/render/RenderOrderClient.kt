package ru.zenrenix.www.order.core.presentation.render

import androidx.core.view.isVisible
import ru.zenrenix.www.core.presentation.extensions.renderLinks
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.OrderClientType
import ru.zenrenix.www.order.databinding.OrderClientBinding

private const val MAX_CHAT_MESSAGES = "99"
private const val RATING_FORMAT = "%.2f"

fun renderOrderClient(
    binding: OrderClientBinding,
    clientItem: OrderClientItem,
    phoneClick: () -> Unit,
    chatClick: () -> Unit
) {
    with(binding) {
        // The block is hidden when the item is disabled, or when it has no name, passenger,
        // buttons, unread messages or positive rating. A comment alone does not make it visible.
        root.isVisible = clientItem.isEnabled &&
                (clientItem.customerName.isNotEmpty() ||
                        clientItem.clientName.isNotEmpty() ||
                        clientItem.isPhoneButtonVisible ||
                        clientItem.isButtonChatVisible ||
                        clientItem.passengerName.isNotEmpty() ||
                        clientItem.unreadMessagesCount > 0 ||
                        clientItem.clientRating > 0f)

        // The customer name takes priority over the client name. The generic client label is shown
        // only when both are empty.
        textClientName.text = when {
            clientItem.customerName.isNotEmpty() -> clientItem.customerName
            clientItem.clientName.isNotEmpty() -> clientItem.clientName
            else -> root.context.getString(R.string.opponent_name_client)
        }

        // The person or company label appears only beside a real client name. It stays hidden when
        // only the customer name or the fallback label is shown.
        textClientType.isVisible = clientItem.clientType != null && clientItem.clientName.isNotEmpty()
        textClientType.text = when (clientItem.clientType) {
            OrderClientType.PERSON -> root.context.getString(R.string.order_str_fiz_person)
            OrderClientType.COMPANY -> root.context.getString(R.string.order_str_jur_person)
            else -> null
        }

        // Two decimals in the default locale, so 4.5 renders as "4.50" or "4,50" depending on the
        // locale.
        textClientRating.text = String.format(RATING_FORMAT, clientItem.clientRating)
        textClientRating.isVisible = clientItem.clientRating > 0

        textClientComment.renderLinks(clientItem.clientComment)
        textClientComment.isVisible = clientItem.clientComment.isNotEmpty()

        textClientPassenger.text = clientItem.passengerName
        textClientPassenger.isVisible = clientItem.passengerName.isNotEmpty()

        imagePhone.isVisible = clientItem.isPhoneButtonVisible
        imagePhone.isClickable = clientItem.isPhoneButtonEnabled
        imagePhone.isEnabled = clientItem.isPhoneButtonEnabled
        // A disabled phone button stays visible but is drawn at half opacity.
        imagePhone.alpha = if (clientItem.isPhoneButtonEnabled) 1.0f else 0.5f
        imagePhone.setThrottleClickListener { phoneClick() }

        layoutChat.isVisible = clientItem.isButtonChatVisible
        layoutChat.setThrottleClickListener { chatClick() }

        textUnreadMessages.isVisible = clientItem.unreadMessagesCount > 0
        // Counts of 99 and above are capped, so 150 shows "99" and 5 shows "5".
        textUnreadMessages.text = if (clientItem.unreadMessagesCount >= 99) MAX_CHAT_MESSAGES else clientItem.unreadMessagesCount.toString()
    }
}
