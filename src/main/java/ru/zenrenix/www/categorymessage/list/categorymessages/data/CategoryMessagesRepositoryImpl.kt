package ru.zenrenix.www.categorymessage.list.categorymessages.data

import java.time.LocalDateTime
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
import ru.zenrenix.www.core.data.database.relation.DriverIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverOutComingMessageRelation
import ru.zenrenix.www.core.data.database.relation.OperatorIncomingMessageRelation

/**
 * The incoming receiveDate and the outgoing sendDate both map to sendReceiveDate, so messages in
 * either direction share one date field.
 */
private fun OperatorIncomingMessageRelation.toOperatorIncomingMessage() =
    OperatorMessage.OperatorIncomingMessage(
        sendReceiveDate = operatorIncomingMessageEntity.receiveDate,
        text = operatorIncomingMessageEntity.text,
        isRead = operatorIncomingMessageEntity.isRead
    )

private fun OperatorsOutComingMessageEntity.toOperatorsOutComingMessage() =
    OperatorMessage.OperatorsOutComingMessage(
        sendReceiveDate = this.sendDate,
        text = this.text,
        isDelivered = this.isDelivered
    )

/**
 * The driver name comes from the related driver record, not from the message entity.
 */
private fun DriverIncomingMessageRelation.toDriverIncomingMessage() =
    DriverMessage.DriverIncomingMessage(
        sendReceiveDate = driverIncomingMessageEntity.receiveDate,
        text = driverIncomingMessageEntity.text,
        isRead = driverIncomingMessageEntity.isRead,
        driverId = driverIncomingMessageEntity.driverId,
        driverName = driver.name
    )

private fun DriverOutComingMessageRelation.toDriverOutComingMessage() =
    DriverMessage.DriverOutComingMessage(
        sendReceiveDate = driverOutComingMessageEntity.sendDate,
        text = driverOutComingMessageEntity.text,
        isDelivered = driverOutComingMessageEntity.isDelivered,
        driverId = driverOutComingMessageEntity.driverId,
        driverName = driver.name
    )

/**
 * The last element is treated as the latest, so each list must be ordered oldest to newest. An
 * empty list gives a null text and date. The unread count is passed in, not counted from the list.
 */
private fun List<NewsEntity>.toCategoryNews(notReadNewsCount: Int) =
    CategoryMessage.CategoryNews(
        lastMessageText = this.lastOrNull()?.title,
        lastMessageDate = this.lastOrNull()?.date,
        messagesCount = notReadNewsCount
    )

private fun List<SystemIncomingMessageEntity>.toCategorySystem(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategorySystem(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.receiveDate,
        messagesCount = notReadIncomingMessagesCount
    )

private fun List<OperatorMessage>.toCategoryOperators(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategoryOperators(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.sendReceiveDate,
        messagesCount = notReadIncomingMessagesCount
    )

/**
 * Unlike the other categories, this one carries no unread count.
 */
private fun List<DriversOutComingMessageEntity>.toCategoryDrivers() =
    CategoryMessage.CategoryDrivers(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.sendDate
    )

/**
 * Unlike the other mappers, this one uses non-null fallbacks. An empty list gives an empty text
 * and name, LocalDateTime.MIN as the date and driverId 0.
 */
private fun List<DriverMessage>.toCategoryDriver(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategoryDriver(
        lastMessageText = this.lastOrNull()?.text.orEmpty(),
        lastMessageDate = this.lastOrNull()?.sendReceiveDate ?: LocalDateTime.MIN,
        messagesCount = notReadIncomingMessagesCount,
        driverId = this.lastOrNull()?.driverId ?: 0,
        driverName = this.lastOrNull()?.driverName.orEmpty()
    )
