package ru.zenrenix.www.chat.controller

import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatOpponent

/**
 * The opponent id becomes driverId or clientId. The Operator form drops it.
 */
private fun ChatResponseOpponent.toNotificationChatOpponent(
    opponentId: Long
) = when (this) {
    is ChatResponseOpponent.Operator -> NotificationChatOpponent.Operator(name = name)

    is ChatResponseOpponent.Driver -> NotificationChatOpponent.Driver(
        driverId = opponentId,
        name = name
    )

    is ChatResponseOpponent.Client -> NotificationChatOpponent.Client(
        clientId = opponentId,
        name = name,
        orderId = orderId
    )
}

private const val OUT_COMING_MESSAGE_UUID_DIVIDER = "_"
/**
 * Joins two values with "_", e.g. "a" and "b" give "a_b".
 */
private const val OUT_COMING_MESSAGE_UUID_FORMAT = "%s$OUT_COMING_MESSAGE_UUID_DIVIDER%s"
