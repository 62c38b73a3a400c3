/*
 * Converts chat messages from network responses into database entities and notification payloads.
 * Server times are seconds since the epoch and become local date-times in the device's default
 * zone at the moment of mapping. User and opponent ids, and the order id for history messages,
 * come from the caller. Only the live client message reads its order id from the response, casting
 * its opponent to Client, which throws ClassCastException for any other opponent kind.
 */
package ru.zenrenix.www.chat.controller

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import ru.zenrenix.www.core.data.database.entity.chat.ClientIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorIncomingMessageEntity
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatMessage
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatOpponent

/** Время сервера (секунды от эпохи) во времени устройства. */
private fun Long.toLocalDateTime(): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())

/**
 * remoteId keeps the server id; e.g. a date of 3600 seconds maps to 04:00 on the epoch day in a
 * zone three hours ahead of UTC.
 */
internal fun ChatMessageResponse.toOperatorIncomingMessageEntity(userId: Long, operatorId: Long) =
    OperatorIncomingMessageEntity(
        remoteId = id,
        receiveDate = date.toLocalDateTime(),
        text = text,
        operatorId = operatorId,
        userId = userId
    )

internal fun ChatMessageResponse.toDriverIncomingMessageEntity(userId: Long, driverId: Long) =
    DriverIncomingMessageEntity(
        remoteId = id,
        receiveDate = date.toLocalDateTime(),
        text = text,
        driverId = driverId,
        userId = userId
    )

/** Заказ берётся из отправителя-клиента. */
internal fun ChatMessageResponse.toClientIncomingMessageEntity(userId: Long, clientId: Long) =
    ClientIncomingMessageEntity(
        remoteId = id,
        receiveDate = date.toLocalDateTime(),
        text = text,
        orderId = (opponent as ChatResponseOpponent.Client).orderId,
        clientId = clientId,
        userId = userId
    )

/**
 * Same fields as the live client mapper, but nothing is read from an opponent, so no cast is
 * involved.
 */
internal fun ChatClientHistoryMessagesResponse.Message.toClientIncomingMessageEntity(userId: Long, clientId: Long, orderId: Long) =
    ClientIncomingMessageEntity(
        remoteId = id,
        receiveDate = date.toLocalDateTime(),
        text = text,
        orderId = orderId,
        clientId = clientId,
        userId = userId
    )

/** Сообщение из истории уже есть на сервере, значит доставлено. */
internal fun ChatClientHistoryMessagesResponse.Message.toClientOutComingMessageEntity(userId: Long, clientId: Long, orderId: Long) =
    ClientOutComingMessageEntity(
        remoteId = id,
        sendDate = date.toLocalDateTime(),
        text = text,
        isDelivered = true,
        orderId = orderId,
        clientId = clientId,
        userId = userId
    )

/**
 * Text is passed in rather than taken from the message, so the caller decides what the
 * notification shows; the id is converted with toLong.
 */
internal fun toNotificationChatMessage(
    message: ChatMessageResponse,
    text: String,
    opponent: NotificationChatOpponent
) = NotificationChatMessage(messageId = message.id.toLong(), text = text, opponent = opponent)
