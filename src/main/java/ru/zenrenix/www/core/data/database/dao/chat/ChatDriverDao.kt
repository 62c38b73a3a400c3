/*
 * Stores the messages exchanged with individual drivers, keyed by user and driver id. Incoming
 * rows are inserted one at a time and matched by remoteId; outgoing rows get a local id from
 * insertOutComingMessage and are updated as their delivery changes. The observable queries re-emit
 * on table changes, either for one driver or for all of them, and old messages are pruned per user
 * by date.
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
import ru.zenrenix.www.core.data.database.entity.chat.DriverIncomingMessageEntity
import ru.zenrenix.www.core.data.database.entity.chat.DriverOutComingMessageEntity
import ru.zenrenix.www.core.data.database.relation.DriverIncomingMessageRelation
import ru.zenrenix.www.core.data.database.relation.DriverOutComingMessageRelation

/** The chat with one driver. */
@Dao
interface ChatDriverDao {

    @Insert
    fun insertIncomingMessage(message: DriverIncomingMessageEntity)

    /**
     * The Single emits the local id of the new row once subscribed.
     */
    @Insert
    fun insertOutComingMessage(message: DriverOutComingMessageEntity): Single<Long>

    /**
     * Returns a Completable, while updateOutComingMessages writes at once on the calling thread.
     */
    @Update
    fun updateIncomingMessages(messages: List<DriverIncomingMessageEntity>): Completable

    @Update
    fun updateOutComingMessages(messages: List<DriverOutComingMessageEntity>)

    @Delete
    fun deleteIncomingMessages(messages: List<DriverIncomingMessageEntity>): Completable

    @Delete
    fun deleteOutComingMessages(messages: List<DriverOutComingMessageEntity>): Completable

    /**
     * Removes incoming messages received before deleteTime from all drivers of this user.
     */
    @Query("DELETE FROM DriverIncomingMessages WHERE userId = :userId AND receiveDate < :deleteTime")
    fun deleteIncomingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    @Query("DELETE FROM DriverOutComingMessages WHERE userId = :userId AND sendDate < :deleteTime")
    fun deleteOutComingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    /**
     * Returns null while this server id is not stored yet.
     */
    @Query("SELECT * FROM DriverIncomingMessages WHERE remoteId = :remoteId LIMIT 1")
    fun getIncomingMessage(remoteId: Int): DriverIncomingMessageEntity?

    @Transaction
    @Query("SELECT * FROM DriverIncomingMessages WHERE userId = :userId AND driverId = :driverId ORDER BY receiveDate")
    fun getIncomingMessages(userId: Long, driverId: Long): Observable<List<DriverIncomingMessageRelation>>

    /**
     * Looks up by local id, the value insertOutComingMessage emits.
     */
    @Query("SELECT * FROM DriverOutComingMessages WHERE id = :id")
    fun getOutComingMessage(id: Long): DriverOutComingMessageEntity

    /**
     * Messages to one driver, oldest first by sendDate.
     */
    @Transaction
    @Query("SELECT * FROM DriverOutComingMessages WHERE userId = :userId AND driverId = :driverId ORDER BY sendDate")
    fun getOutComingMessages(userId: Long, driverId: Long): Observable<List<DriverOutComingMessageRelation>>

    /**
     * Covers every driver of the user, not one chat.
     */
    @Transaction
    @Query("SELECT * FROM DriverOutComingMessages WHERE userId = :userId AND isDelivered = 0")
    fun getNotDeliveredOutComingMessages(userId: Long): Observable<List<DriverOutComingMessageRelation>>

    /**
     * Counts unread messages from all drivers, not from one.
     */
    @Query("SELECT COUNT(*) FROM DriverIncomingMessages WHERE userId = :userId AND isRead = 0")
    fun getUnreadIncomingMessagesCount(userId: Long): Observable<Int>

    /** Переписка со всеми водителями сразу, для списка категорий. */
    @Transaction
    @Query("SELECT * FROM DriverIncomingMessages WHERE userId = :userId ORDER BY receiveDate")
    fun getIncomingMessages(userId: Long): Observable<List<DriverIncomingMessageRelation>>

    /**
     * Sent messages to every driver of this user, the counterpart of the all-driver incoming query
     * above.
     */
    @Transaction
    @Query("SELECT * FROM DriverOutComingMessages WHERE userId = :userId ORDER BY sendDate")
    fun getOutComingMessages(userId: Long): Observable<List<DriverOutComingMessageRelation>>
}
