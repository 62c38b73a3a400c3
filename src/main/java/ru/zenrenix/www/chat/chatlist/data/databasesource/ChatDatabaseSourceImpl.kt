/*
 * Maps chat domain messages to DAO entities and back for four kinds of conversation: operators,
 * drivers as a group, one driver, and one client within an order. Reads pair an incoming and an
 * outgoing DAO stream with combineLatest and pass both latest lists to a merge helper, except the
 * drivers group, which has only outgoing messages. Writes turn each domain message into an entity
 * keyed by the ids passed in. Deletes split a mixed list by subtype, skip empty parts without
 * calling the DAO, and remove incoming rows before outgoing ones.
 */
package ru.zenrenix.www.chat.chatlist.data.databasesource

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.core.data.database.dao.ClientDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatClientDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriverDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatDriversDao
import ru.zenrenix.www.core.data.database.dao.chat.ChatOperatorDao
import ru.zenrenix.www.core.data.database.entity.ClientEntity

/**
 * Keeps no state of its own; every call goes straight to one of the injected DAOs, one per
 * conversation kind plus a client lookup.
 */
internal class ChatDatabaseSourceImpl @Inject constructor(
    private val chatOperatorDao: ChatOperatorDao,
    private val chatDriversDao: ChatDriversDao,
    private val chatDriverDao: ChatDriverDao,
    private val chatClientDao: ChatClientDao,
    private val clientDao: ClientDao
) : ChatDatabaseSource {

    override fun getOperatorsMessages(userId: Long): Observable<List<ChatMessage>> {
        // combineLatest emits nothing until both streams have emitted once, then re-merges on
        // every later emission from either side: incoming [a] alone gives nothing, outgoing [b]
        // then gives merge([a],[b]), and incoming [a,c] gives merge([a,c],[b]).
        return Observable.combineLatest(
            chatOperatorDao.getIncomingMessages(userId)
                .map { it.operatorIncomingToChat() },
            chatOperatorDao.getOutComingMessages(userId)
                .map { it.operatorOutgoingToChat() },
            { incomingMessages, outgoingMessages ->
                combineOperatorMessages(incomingMessages, outgoingMessages)
            }
        )
    }

    /**
     * Only outgoing messages are read here, so each DAO emission is mapped and passed on without
     * waiting for a second stream.
     */
    override fun getDriversMessages(userId: Long): Observable<List<ChatMessage>> {
        return chatDriversDao.getOutComingMessages(userId)
                .map { it.driversOutgoingToChat() }
    }

    override fun getDriverMessages(userId: Long, driverId: Long): Observable<List<ChatMessage>> {
        // Same pairing as for operators, with both queries scoped by the same user and driver ids,
        // so the two lists always belong to one conversation.
        return Observable.combineLatest(
            chatDriverDao.getIncomingMessages(userId, driverId)
                .map { it.driverIncomingToChat() },
            chatDriverDao.getOutComingMessages(userId, driverId)
                .map { it.driverOutgoingToChat() },
            { incomingMessages, outgoingMessages ->
                combineDriverMessages(incomingMessages, outgoingMessages)
            }
        )
    }

    override fun getClientMessages(userId: Long, clientId: Long, orderId: Long): Observable<List<ChatMessage>> {
        // Both queries get the same user, client and order ids, so one client's chats under
        // different orders stay apart.
        return Observable.combineLatest(
            chatClientDao.getIncomingMessages(userId, clientId, orderId)
                .map { it.clientIncomingToChat() },
            chatClientDao.getOutComingMessages(userId, clientId, orderId)
                .map { it.clientOutgoingToChat() },
            { incomings, outgoings ->
                combineClientMessages(incomings, outgoings)
            }
        )
    }

    override fun observeClient(clientId: Long): Observable<Optional<ClientEntity>> {
        // Passed through unchanged; an absent client comes as an empty Optional rather than a null
        // element.
        return clientDao.observeClient(clientId)
    }

    override fun setOperatorMessagesIsRead(userId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        // This method changes no field itself; the DAO updates entities rebuilt from the given
        // messages, so whatever read state they end up with comes from those messages and the
        // mapper.
        return chatOperatorDao.updateIncomingMessages(messages.map { it.toOperatorIncomingMessageEntity(userId) })
    }

    override fun setDriverMessagesIsRead(userId: Long, driverId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        return chatDriverDao.updateIncomingMessages(messages.map { it.toDriverIncomingMessageEntity(userId, driverId) })
    }

    override fun setClientMessagesIsRead(userId: Long, clientId: Long, orderId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        return chatClientDao.updateIncomingMessages(messages.map { it.toClientIncomingMessageEntity(userId, clientId, orderId) })
    }

    override fun insertOperatorsMessage(userId: Long, message: ChatMessage.ChatOutComingMessage): Completable {
        // The insert's result value is dropped by ignoreElement, so callers see only completion or
        // the insert's error.
        return chatOperatorDao.insertOutComingMessage(message.toOperatorsOutComingMessageEntity(userId)).ignoreElement()
    }

    override fun insertDriversMessage(userId: Long, message: ChatMessage.ChatOutComingMessage): Completable {
        return chatDriversDao.insertOutComingMessage(message.toDriversOutComingMessageEntity(userId)).ignoreElement()
    }

    override fun insertDriverMessage(userId: Long, driverId: Long, message: ChatMessage.ChatOutComingMessage): Completable {
        return chatDriverDao.insertOutComingMessage(message.toDriverOutComingMessageEntity(userId, driverId)).ignoreElement()
    }

    override fun insertClientMessage(userId: Long, clientId: Long, orderId: Long, message: ChatMessage.ChatOutComingMessage): Completable {
        return chatClientDao.insertOutComingMessage(message.toClientOutComingMessageEntity(userId, clientId, orderId)).ignoreElement()
    }

    override fun deleteOperatorsMessages(userId: Long, messages: List<ChatMessage>): Completable {
        // filterIsInstance splits the mixed list; andThen subscribes to the outgoing delete only
        // after the incoming one completes, so an error in the first skips the second.
        return deleteOperatorIncomingMessages(userId, messages.filterIsInstance<ChatMessage.ChatIncomingMessage>())
            .andThen(deleteOperatorsOutComingMessages(userId, messages.filterIsInstance<ChatMessage.ChatOutComingMessage>()))
    }

    override fun deleteDriversMessages(userId: Long, messages: List<ChatMessage>): Completable {
        // The drivers group has no incoming table here, so incoming messages in the list are
        // silently left out of the delete.
        return messages.filterIsInstance<ChatMessage.ChatOutComingMessage>()
            .takeIf { it.isNotEmpty() }
            ?.let { outComingMessages ->
                chatDriversDao.deleteOutComingMessages(outComingMessages.map { it.toDriversOutComingMessageEntity(userId) })
            }
            ?: run { Completable.complete() }
    }

    override fun deleteDriverMessages(userId: Long, driverId: Long, messages: List<ChatMessage>): Completable {
        // Incoming rows go first, outgoing second, with the same error short-circuit as the
        // operator delete.
        return deleteDriverIncomingMessages(userId, driverId, messages.filterIsInstance<ChatMessage.ChatIncomingMessage>())
            .andThen(deleteDriverOutComingMessages(userId, driverId, messages.filterIsInstance<ChatMessage.ChatOutComingMessage>()))
    }

    override fun deleteClientMessages(userId: Long, clientId: Long, orderId: Long, messages: List<ChatMessage>): Completable {
        // Same two-step order, with every entity keyed by the user, client and order ids.
        return deleteClientIncomingMessages(userId, clientId, orderId, messages.filterIsInstance<ChatMessage.ChatIncomingMessage>())
            .andThen(deleteClientOutComingMessages(userId, clientId, orderId, messages.filterIsInstance<ChatMessage.ChatOutComingMessage>()))
    }

    private fun deleteOperatorIncomingMessages(userId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        // takeIf turns an empty list into null, so the DAO is called only with at least one
        // entity; otherwise an already completed Completable is returned.
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatOperatorDao.deleteIncomingMessages(it.map { message -> message.toOperatorIncomingMessageEntity(userId) }) }
            ?: run { Completable.complete() }
    }

    private fun deleteOperatorsOutComingMessages(userId: Long, messages: List<ChatMessage.ChatOutComingMessage>): Completable {
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatOperatorDao.deleteOutComingMessages(it.map { message -> message.toOperatorsOutComingMessageEntity(userId) }) }
            ?: run { Completable.complete() }
    }

    private fun deleteDriverIncomingMessages(userId: Long, driverId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        // Entities carry both user and driver ids, so the mapping must use the same ids the read
        // query used or rows will not match.
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatDriverDao.deleteIncomingMessages(it.map { message -> message.toDriverIncomingMessageEntity(userId, driverId) }) }
            ?: run { Completable.complete() }

    }

    private fun deleteDriverOutComingMessages(userId: Long, driverId: Long, messages: List<ChatMessage.ChatOutComingMessage>): Completable {
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatDriverDao.deleteOutComingMessages(it.map { message -> message.toDriverOutComingMessageEntity(userId, driverId) }) }
            ?: run { Completable.complete() }
    }

    private fun deleteClientIncomingMessages(userId: Long, clientId: Long, orderId: Long, messages: List<ChatMessage.ChatIncomingMessage>): Completable {
        // The client, order and user ids given here go into every entity, tying the delete to one
        // order's conversation.
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatClientDao.deleteIncomingMessages(it.map { message -> message.toClientIncomingMessageEntity(userId, clientId, orderId) }) }
            ?: run { Completable.complete() }
    }

    private fun deleteClientOutComingMessages(userId: Long, clientId: Long, orderId: Long, messages: List<ChatMessage.ChatOutComingMessage>): Completable {
        // Same empty guard as the other delete helpers: no messages means no DAO call and
        // immediate completion.
        return messages
            .takeIf { it.isNotEmpty() }
            ?.let { chatClientDao.deleteOutComingMessages(it.map { message -> message.toClientOutComingMessageEntity(userId, clientId, orderId) }) }
            ?: run { Completable.complete() }
    }
}
