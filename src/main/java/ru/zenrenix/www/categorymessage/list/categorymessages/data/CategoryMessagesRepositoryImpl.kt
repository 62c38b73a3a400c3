/*
 * Builds the current user's inbox category list by combining database streams. Each category comes
 * from its own combineLatest of DAO streams. The private mappers reduce it to a summary: the last
 * message's text and date plus an unread count. The final combineLatest emits the four fixed
 * categories, then one entry per driver conversation. combineLatest waits for every source, so
 * nothing is emitted until each DAO stream has produced a value. After that, any new emission
 * rebuilds the whole list.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.data

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriversDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
import ru.zenrenix.www.core.data.database.relation.DriverIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverOutComingMessageRelation
import ru.zenrenix.www.core.data.database.relation.OperatorIncomingMessageRelation
import ru.zenrenix.www.core.data.usersource.UserSource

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
 * These mappers take the last element as the latest message, so they rely on the order the list
 * arrives in. An empty list gives null text and date.
 */
private fun List<NewsEntity>.toCategoryNews(notReadNewsCount: Int) =
    CategoryMessage.CategoryNews(
        lastMessageText = this.lastOrNull()?.title,
        lastMessageDate = this.lastOrNull()?.date,
        notReadIncomingMessagesCount = notReadNewsCount
    )

private fun List<SystemIncomingMessageEntity>.toCategorySystem(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategorySystem(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.receiveDate,
        notReadIncomingMessagesCount = notReadIncomingMessagesCount
    )

private fun List<OperatorMessage>.toCategoryOperators(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategoryOperators(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.sendReceiveDate,
        notReadIncomingMessagesCount = notReadIncomingMessagesCount
    )

private fun List<DriversOutComingMessageEntity>.toCategoryDrivers() =
    CategoryMessage.CategoryDrivers(
        lastMessageText = this.lastOrNull()?.text,
        lastMessageDate = this.lastOrNull()?.sendDate
    )

/**
 * Unlike the other mappers, empty input yields non-null defaults: empty text, LocalDateTime.MIN,
 * driverId 0 and an empty name. The repository only calls this on groupBy values, which are never
 * empty.
 */
private fun List<DriverMessage>.toCategoryDriver(notReadIncomingMessagesCount: Int) =
    CategoryMessage.CategoryDriver(
        lastMessageText = this.lastOrNull()?.text.orEmpty(),
        lastMessageDate = this.lastOrNull()?.sendReceiveDate ?: LocalDateTime.MIN,
        notReadIncomingMessagesCount = notReadIncomingMessagesCount,
        driverId = this.lastOrNull()?.driverId ?: 0,
        driverName = this.lastOrNull()?.driverName.orEmpty()
    )

/**
 * Категории входящих: диспетчеры, все водители, новости, системные сообщения и по строке на
 * каждого водителя, с которым шла переписка (последние - выше).
 */
internal class CategoryMessagesRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val newsDao: NewsDao,
    private val systemMessageDao: SystemMessageDao,
    private val chatOperatorDao: ChatOperatorDao,
    private val chatDriversDao: ChatDriversDao,
    private val chatDriverDao: ChatDriverDao
) : CategoryMessagesRepository {

    override fun observeCategoryMessages(): Observable<List<CategoryMessage>> {
        // The user id is read once, when the streams are built. Every query below stays bound to
        // that id.
        val userId = userSource.user.id
        val news = Observables.combineLatest(newsDao.observeNews(userId), newsDao.getUnreadNewsCount(userId)) { list, count ->
            list.toCategoryNews(count)
        }
        val system = Observables.combineLatest(
            systemMessageDao.getIncomingMessages(userId),
            systemMessageDao.getUnreadIncomingMessagesCount(userId)
        ) { list, count -> list.toCategorySystem(count) }
        val operators = Observables.combineLatest(
            chatOperatorDao.getIncomingMessages(userId),
            chatOperatorDao.getOutComingMessages(userId)
        ) { incoming, outgoing ->
            val messages = (incoming.map { it.toOperatorIncomingMessage() } + outgoing.map { it.toOperatorsOutComingMessage() })
                .sortedBy { it.sendReceiveDate }
            // The unread count uses only incoming entities, because outgoing ones have no read
            // flag.
            messages.toCategoryOperators(incoming.count { !it.operatorIncomingMessageEntity.isRead })
        }
        // The all-drivers category has only outgoing messages, so it carries no unread count.
        val drivers = chatDriversDao.getOutComingMessages(userId).map { it.toCategoryDrivers() }
        val driver = Observables.combineLatest(
            chatDriverDao.getIncomingMessages(userId),
            chatDriverDao.getOutComingMessages(userId)
        ) { incoming, outgoing ->
            (incoming.map { it.toDriverIncomingMessage() } + outgoing.map { it.toDriverOutComingMessage() })
                .groupBy { it.driverId }
                .values
                .map { messages ->
                    val sorted = messages.sortedBy { it.sendReceiveDate }
                    sorted.toCategoryDriver(sorted.count { it is DriverMessage.DriverIncomingMessage && !it.isRead })
                }
                .sortedByDescending { it.lastMessageDate }
        }
        // The fixed order is operators, all drivers, news and system, followed by the per-driver
        // entries.
        return Observables.combineLatest(operators, drivers, news, system, driver) { o, d, n, s, list ->
            listOf(o, d, n, s) + list
        }
    }
}
