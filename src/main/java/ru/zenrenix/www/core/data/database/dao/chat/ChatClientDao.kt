/*
 * Stores the incoming and outgoing messages of client chats, keyed by user, client and order.
 * Incoming messages are matched to stored ones by remoteId. Outgoing ones are inserted locally and
 * later updated as their delivery and read flags change. The ordered queries return relation
 * objects through observables that re-emit on table changes, while the remoteIds lookups return
 * plain entities once. Old messages are pruned per user by date.
 */
package ru.zenrenix.www.core.data.database.dao.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.entity.chat.ClientIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.ClientOutComingMessageEntity
import ru.zenrenix.www.core.data.database.relation.ClientIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.ClientOutComingMessageRelation

/** The chat with the client of an order. */
@Dao
interface ChatClientDao {

    @Insert
    fun insertIncomingMessage(message: ClientIncomingMessageEntity)

    @Insert
    fun insertIncomingMessages(messages: List<ClientIncomingMessageEntity>)

    /**
     * The Single emits the local id of the new row once subscribed; nothing is written before
     * that.
     */
    @Insert
    fun insertOutComingMessage(message: ClientOutComingMessageEntity): Single<Long>

    @Insert
    fun insertOutComingMessages(messages: List<ClientOutComingMessageEntity>)

    /**
     * Returns a Completable, unlike updateOutComingMessages, which runs at once on the calling
     * thread.
     */
    @Update
    fun updateIncomingMessages(messages: List<ClientIncomingMessageEntity>): Completable

    @Update
    fun updateOutComingMessages(messages: List<ClientOutComingMessageEntity>)

    @Delete
    fun deleteIncomingMessages(messages: List<ClientIncomingMessageEntity>): Completable

    @Delete
    fun deleteOutComingMessages(messages: List<ClientOutComingMessageEntity>): Completable

    /**
     * Removes the user's incoming messages received before deleteTime across all clients and
     * orders.
     */
    @Query("DELETE FROM ClientIncomingMessages WHERE userId = :userId AND receiveDate < :deleteTime")
    fun deleteIncomingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    @Query("DELETE FROM ClientOutComingMessages WHERE userId = :userId AND sendDate < :deleteTime")
    fun deleteOutComingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    /**
     * Returns null while this server id is not stored yet.
     */
    @Query("SELECT * FROM ClientIncomingMessages WHERE remoteId = :remoteId LIMIT 1")
    fun getIncomingMessage(remoteId: Int): ClientIncomingMessageEntity?

    @Transaction
    @Query("SELECT * FROM ClientIncomingMessages WHERE userId = :userId AND clientId = :clientId AND orderId = :orderId ORDER BY receiveDate")
    fun getIncomingMessages(userId: Long, clientId: Long, orderId: Long): Observable<List<ClientIncomingMessageRelation>>

    /** The stored messages among the server ids given. */
    @Query("SELECT * FROM ClientIncomingMessages WHERE userId = :userId AND clientId = :clientId AND orderId = :orderId AND remoteId IN (:remoteIds)")
    fun getIncomingMessages(userId: Long, clientId: Long, orderId: Long, remoteIds: List<Int>): List<ClientIncomingMessageEntity>

    /**
     * Looks up by the local id, the value insertOutComingMessage emits.
     */
    @Query("SELECT * FROM ClientOutComingMessages WHERE id = :id")
    fun getOutComingMessage(id: Long): ClientOutComingMessageEntity

    /**
     * Sorted by sendDate, as the incoming query is sorted by receiveDate.
     */
    @Transaction
    @Query("SELECT * FROM ClientOutComingMessages WHERE userId = :userId AND clientId = :clientId AND orderId = :orderId ORDER BY sendDate")
    fun getOutComingMessages(userId: Long, clientId: Long, orderId: Long): Observable<List<ClientOutComingMessageRelation>>

    /**
     * remoteIds limits the result to those server ids within this chat.
     */
    @Query("SELECT * FROM ClientOutComingMessages WHERE userId = :userId AND clientId = :clientId AND orderId = :orderId AND remoteId IN (:remoteIds)")
    fun getOutComingMessages(userId: Long, clientId: Long, orderId: Long, remoteIds: List<Int>): List<ClientOutComingMessageEntity>

    /**
     * Spans every client and order of the user, not one chat.
     */
    @Transaction
    @Query("SELECT * FROM ClientOutComingMessages WHERE userId = :userId AND isDelivered = 0")
    fun getNotDeliveredOutComingMessages(userId: Long): Observable<List<ClientOutComingMessageRelation>>

    /** Sent messages up to the last one the client has read that are not marked read yet. */
    @Query("SELECT * FROM ClientOutComingMessages WHERE userId = :userId AND isRead = 0 AND remoteId <= :maxReadMessageId")
    fun getUnreadOutComingMessages(userId: Long, maxReadMessageId: Int): List<ClientOutComingMessageEntity>

    /**
     * Counts only the unread incoming messages of this order's chat with this client.
     */
    @Query("SELECT COUNT(*) FROM ClientIncomingMessages WHERE userId = :userId AND clientId = :clientId AND orderId = :orderId AND isRead = 0")
    fun getUnreadIncomingMessagesCount(userId: Long, clientId: Long, orderId: Long): Observable<Int>
}
