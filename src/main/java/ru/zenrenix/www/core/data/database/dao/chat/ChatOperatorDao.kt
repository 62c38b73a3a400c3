/*
 * Stores the chat with operators: incoming rows, read with their relations, and outgoing rows in a
 * separate table read as plain entities. Outgoing inserts yield a local id, and delivery and read
 * state are changed through the update methods. The observable queries re-emit on each table
 * change, and old messages of both directions are pruned per user by date.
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
import ru.zenrenix.www.core.data.database.entity.chat.OperatorIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.OperatorsOutComingMessageEntity
import ru.zenrenix.www.core.data.database.relation.OperatorIncomingMessageRelation

@Dao
interface ChatOperatorDao {

    @Insert
    fun insertIncomingMessage(message: OperatorIncomingMessageEntity)

    /**
     * The Single emits the local id of the new row once subscribed.
     */
    @Insert
    fun insertOutComingMessage(message: OperatorsOutComingMessageEntity): Single<Long>

    /**
     * Returns a Completable, while updateOutComingMessages writes at once on the calling thread.
     */
    @Update
    fun updateIncomingMessages(messages: List<OperatorIncomingMessageEntity>): Completable

    @Update
    fun updateOutComingMessages(messages: List<OperatorsOutComingMessageEntity>)

    @Delete
    fun deleteIncomingMessages(messages: List<OperatorIncomingMessageEntity>): Completable

    @Delete
    fun deleteOutComingMessages(messages: List<OperatorsOutComingMessageEntity>): Completable

    /**
     * Removes incoming messages received before deleteTime for this user.
     */
    @Query("DELETE FROM OperatorIncomingMessages WHERE userId = :userId AND receiveDate < :deleteTime")
    fun deleteIncomingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    @Query("DELETE FROM OperatorsOutComingMessages WHERE userId = :userId AND sendDate < :deleteTime")
    fun deleteOutComingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    /** Looks an incoming message up by the server's id. */
    @Query("SELECT * FROM OperatorIncomingMessages WHERE remoteId = :remoteId LIMIT 1")
    fun getIncomingMessage(remoteId: Int): OperatorIncomingMessageEntity?

    @Transaction
    @Query("SELECT * FROM OperatorIncomingMessages WHERE userId = :userId ORDER BY receiveDate")
    fun getIncomingMessages(userId: Long): Observable<List<OperatorIncomingMessageRelation>>

    /**
     * Looks up by local id, the value insertOutComingMessage emits.
     */
    @Query("SELECT * FROM OperatorsOutComingMessages WHERE id = :id")
    fun getOutComingMessage(id: Long): OperatorsOutComingMessageEntity

    /**
     * Outgoing rows carry no relation, so plain entities are returned, ordered by sendDate.
     */
    @Query("SELECT * FROM OperatorsOutComingMessages WHERE userId = :userId ORDER BY sendDate")
    fun getOutComingMessages(userId: Long): Observable<List<OperatorsOutComingMessageEntity>>

    /**
     * Re-emits on each change, so messages drop out once updated as delivered.
     */
    @Query("SELECT * FROM OperatorsOutComingMessages WHERE userId = :userId AND isDelivered = 0")
    fun getNotDeliveredOutComingMessages(userId: Long): Observable<List<OperatorsOutComingMessageEntity>>

    /**
     * Counts only unread incoming messages; the emitted value changes as rows are updated.
     */
    @Query("SELECT COUNT(*) FROM OperatorIncomingMessages WHERE userId = :userId AND isRead = 0")
    fun getUnreadIncomingMessagesCount(userId: Long): Observable<Int>
}
