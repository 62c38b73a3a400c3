/*
 * Converts chat rows between the database entity and relation classes and the domain ChatMessage
 * types, and merges a conversation's incoming and outgoing lists into one list ordered by time.
 * Reading goes from a relation or entity to a domain message, then through a per-list helper, then
 * into a combine function. Writing goes the other way. The user, driver, client and order ids are
 * passed in, because the domain messages do not carry them. The Operators and Drivers outgoing
 * entities are built without a read flag, so their read state comes from the caller.
 */
package ru.zenrenix.www.chat.chatlist.data.databasesource

import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatIncomingMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage.ChatOutComingMessage
import ru.zenrenix.www.core.data.database.entity.chat.ClientIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.relation.ClientIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.ClientOutComingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverOutComingMessageRelation
import ru.zenrenix.www.core.data.database.relation.OperatorIncomingMessageRelation

/**
 * Only operator messages set opponentId and opponentName. The name comes from the joined operator.
 */
fun OperatorIncomingMessageRelation.toChatIncomingMessage() = ChatIncomingMessage(
    id = operatorIncomingMessageEntity.id,
    text = operatorIncomingMessageEntity.text,
    date = operatorIncomingMessageEntity.receiveDate,
    remoteId = operatorIncomingMessageEntity.remoteId,
    isRead = operatorIncomingMessageEntity.isRead,
    opponentId = operatorIncomingMessageEntity.operatorId,
    opponentName = operator.name
)

/**
 * Driver and client incoming messages do not set opponentId or opponentName.
 */
fun DriverIncomingMessageRelation.toChatIncomingMessage() = ChatIncomingMessage(
    id = driverIncomingMessageEntity.id,
    text = driverIncomingMessageEntity.text,
    date = driverIncomingMessageEntity.receiveDate,
    remoteId = driverIncomingMessageEntity.remoteId,
    isRead = driverIncomingMessageEntity.isRead
)

fun ClientIncomingMessageRelation.toChatIncomingMessage(): ChatMessage = ChatIncomingMessage(
    id = clientIncomingMessageEntity.id,
    text = clientIncomingMessageEntity.text,
    date = clientIncomingMessageEntity.receiveDate,
    remoteId = clientIncomingMessageEntity.remoteId,
    isRead = clientIncomingMessageEntity.isRead
)

/**
 * Throws if remoteId is null (NullPointerException from !!) or if opponentId is null
 * (IllegalArgumentException from requireNotNull).
 */
fun ChatIncomingMessage.toOperatorIncomingMessageEntity(userId: Long) = OperatorIncomingMessageEntity(
    id = id,
    receiveDate = date,
    text = text,
    isRead = isRead,
    remoteId = remoteId!!,
    operatorId = requireNotNull(opponentId),
    userId = userId
)

/**
 * remoteId is required here as well. driverId comes from the caller, not from the message.
 */
fun ChatIncomingMessage.toDriverIncomingMessageEntity(userId: Long, driverId: Long) = DriverIncomingMessageEntity(
    id = id,
    receiveDate = date,
    text = text,
    isRead = isRead,
    remoteId = remoteId!!,
    driverId = driverId,
    userId = userId
)

/**
 * remoteId is required. The client and order ids come from the caller.
 */
fun ChatIncomingMessage.toClientIncomingMessageEntity(userId: Long, clientId: Long, orderId: Long) = ClientIncomingMessageEntity(
    id = id,
    receiveDate = date,
    text = text,
    isRead = isRead,
    orderId = orderId,
    remoteId = remoteId!!,
    clientId = clientId,
    userId = userId
)

/**
 * The operators outgoing entity has no isRead in these mappers, so the flag is given by the caller
 * and is dropped when the message is written back.
 */
fun OperatorsOutComingMessageEntity.toChatOutComingMessage(isRead: Boolean) = ChatOutComingMessage(
    id = id,
    text = text,
    date = sendDate,
    remoteId = remoteId,
    isRead = isRead,
    isDelivered = isDelivered
)

/**
 * Same as the operators mapper: the read state comes from the caller, and operatorOutgoingToChat's
 * drivers counterpart passes false.
 */
fun DriversOutComingMessageEntity.toChatMessage(isRead: Boolean) = ChatOutComingMessage(
    id = id,
    text = text,
    date = sendDate,
    remoteId = remoteId,
    isRead = isRead,
    isDelivered = isDelivered
)

/**
 * Driver outgoing rows do store isRead, yet this mapper takes it as a parameter.
 * driverOutgoingToChat passes the row's own value.
 */
fun DriverOutComingMessageEntity.toChatOutComingMessage(isRead: Boolean) = ChatOutComingMessage(
    id = id,
    text = text,
    date = sendDate,
    remoteId = remoteId,
    isRead = isRead,
    isDelivered = isDelivered
)

/**
 * Client outgoing rows carry their own isRead, so no parameter is needed.
 */
fun ClientOutComingMessageEntity.toChatOutComingMessage() = ChatOutComingMessage(
    id = id,
    text = text,
    date = sendDate,
    remoteId = remoteId,
    isRead = isRead,
    isDelivered = isDelivered
)

/**
 * The message's isRead is not written.
 */
fun ChatOutComingMessage.toOperatorsOutComingMessageEntity(userId: Long) = OperatorsOutComingMessageEntity(
    id = id,
    sendDate = date,
    text = text,
    isDelivered = isDelivered,
    remoteId = remoteId,
    userId = userId
)

/**
 * The message's isRead is not written, matching the read side, which always supplies false.
 */
fun ChatOutComingMessage.toDriversOutComingMessageEntity(userId: Long) = DriversOutComingMessageEntity(
    id = id,
    sendDate = date,
    text = text,
    isDelivered = isDelivered,
    remoteId = remoteId,
    userId = userId
)

fun ChatOutComingMessage.toDriverOutComingMessageEntity(userId: Long, driverId: Long) = DriverOutComingMessageEntity(
    id = id,
    sendDate = date,
    text = text,
    isDelivered = isDelivered,
    isRead = isRead,
    remoteId = remoteId,
    driverId = driverId,
    userId = userId
)

/**
 * Unlike the operators and drivers variants, this keeps isRead, and it also stores the order id.
 */
fun ChatOutComingMessage.toClientOutComingMessageEntity(userId: Long, clientId: Long, orderId: Long) = ClientOutComingMessageEntity(
    id = id,
    sendDate = date,
    text = text,
    isDelivered = isDelivered,
    isRead = isRead,
    orderId = orderId,
    remoteId = remoteId,
    clientId = clientId,
    userId = userId
)

/** Операторы и водители о прочтении не сообщают: исходящие им сообщения не помечаются прочитанными. */
fun List<OperatorIncomingMessageRelation>.operatorIncomingToChat(): List<ChatMessage> = map { it.toChatIncomingMessage() }

fun List<OperatorsOutComingMessageEntity>.operatorOutgoingToChat(): List<ChatMessage> = map { it.toChatOutComingMessage(false) }

fun List<DriversOutComingMessageEntity>.driversOutgoingToChat(): List<ChatMessage> = map { it.toChatMessage(false) }

fun List<DriverIncomingMessageRelation>.driverIncomingToChat(): List<ChatMessage> = map { it.toChatIncomingMessage() }

/**
 * Passes the stored read flag through, so the driver's read receipts reach the domain message.
 */
fun List<DriverOutComingMessageRelation>.driverOutgoingToChat(): List<ChatMessage> =
    map { it.driverOutComingMessageEntity.toChatOutComingMessage(it.driverOutComingMessageEntity.isRead) }

fun List<ClientIncomingMessageRelation>.clientIncomingToChat(): List<ChatMessage> = map { it.toChatIncomingMessage() }

fun List<ClientOutComingMessageRelation>.clientOutgoingToChat(): List<ChatMessage> =
    map { it.clientOutComingMessageEntity.toChatOutComingMessage() }

/** Входящие и исходящие одной переписки по времени. */
fun combineOperatorMessages(incoming: List<ChatMessage>, outgoing: List<ChatMessage>) = (incoming + outgoing).sortedBy { it.date }

/**
 * sortedBy is stable, so messages with equal dates keep incoming before outgoing. For example,
 * incoming at 10:00 and 10:05 with outgoing at 10:02 gives 10:00 in, 10:02 out, 10:05 in. An
 * incoming and an outgoing message both at 10:00 give the incoming one first.
 */
fun combineDriverMessages(incoming: List<ChatMessage>, outgoing: List<ChatMessage>) = (incoming + outgoing).sortedBy { it.date }

/**
 * Same merge as the operator and driver versions.
 */
fun combineClientMessages(incoming: List<ChatMessage>, outgoing: List<ChatMessage>) = (incoming + outgoing).sortedBy { it.date }
