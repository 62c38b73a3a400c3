/*
 * Serves the current user's system messages from the local database, turning stored entities into
 * domain messages and back. Reads come as a stream from the DAO for the user id taken at call
 * time. Writes are wrapped in Completables, so nothing touches the database until one is
 * subscribed.
 */
package ru.zenrenix.www.systemmessage.messagelist.data

import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessage

class SystemMessageRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val systemMessageDao: SystemMessageDao
) : SystemMessageRepository {

    override fun getMessages(): Observable<List<SystemMessage>> =
        systemMessageDao.getIncomingMessages(userSource.user.id)
            .map { messages -> messages.map { it.toSystemMessage() } }

    override fun setMessagesIsRead(messages: List<SystemMessage>): Completable =
        Completable.fromAction {
            // Each message is rebuilt as an entity for the current user with isRead forced true,
            // so a message already read is simply written again unchanged.
            systemMessageDao.updateList(messages.map { it.toEntity(userSource.user.id).copy(isRead = true) })
        }

    override fun removeMessages(): Completable =
        Completable.fromAction {
            // blockingFirst waits for the stream's first list and deletes exactly that snapshot;
            // messages arriving afterwards are kept.
            systemMessageDao.deleteList(systemMessageDao.getIncomingMessages(userSource.user.id).blockingFirst())
        }
}

private fun SystemIncomingMessageEntity.toSystemMessage() =
    SystemMessage(id = id, text = text, date = receiveDate, isRead = isRead, remoteId = remoteId)

private fun SystemMessage.toEntity(userId: Long) =
    SystemIncomingMessageEntity(id = id, remoteId = remoteId, receiveDate = date, text = text, isRead = isRead, userId = userId)
