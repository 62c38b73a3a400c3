/*
 * Stores messages the user sends to all drivers at once. There is no incoming table here; rows are
 * inserted locally, updated as their delivery changes and pruned by date.
 */
package ru.zenrenix.www.core.data.database.dao.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.entity.chat.DriversOutComingMessageEntity

/** Messages the driver sends to all drivers at once. */
@Dao
interface ChatDriversDao {

    /**
     * The Single emits the local id of the new row once subscribed.
     */
    @Insert
    fun insertOutComingMessage(message: DriversOutComingMessageEntity): Single<Long>

    @Update
    fun updateOutComingMessages(messages: List<DriversOutComingMessageEntity>)

    @Delete
    fun deleteOutComingMessages(messages: List<DriversOutComingMessageEntity>): Completable

    /**
     * Removes this user's messages sent before deleteTime.
     */
    @Query("DELETE FROM DriversOutComingMessages WHERE userId = :userId AND sendDate < :deleteTime")
    fun deleteOutComingMessages(userId: Long, deleteTime: LocalDateTime): Completable

    @Query("SELECT * FROM DriversOutComingMessages WHERE id = :id")
    fun getOutComingMessage(id: Long): DriversOutComingMessageEntity

    /**
     * Emits the user's messages oldest first on every change to the table.
     */
    @Query("SELECT * FROM DriversOutComingMessages WHERE userId = :userId ORDER BY sendDate")
    fun getOutComingMessages(userId: Long): Observable<List<DriversOutComingMessageEntity>>

    /**
     * Re-emits whenever the table changes, so the list shrinks as rows are updated to delivered.
     */
    @Query("SELECT * FROM DriversOutComingMessages WHERE userId = :userId AND isDelivered = 0")
    fun getNotDeliveredOutComingMessages(userId: Long): Observable<List<DriversOutComingMessageEntity>>
}
