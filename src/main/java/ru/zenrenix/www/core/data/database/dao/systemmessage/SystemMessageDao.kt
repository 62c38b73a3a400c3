/*
 * Reads a user's incoming system messages with the oldest received first, and counts the unread
 * ones.
 */
package ru.zenrenix.www.core.data.database.dao.systemmessage

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity

@Dao
interface SystemMessageDao : BaseDao<SystemIncomingMessageEntity> {

    @Query("SELECT * FROM SystemIncomingMessages WHERE userId = :userId ORDER BY receiveDate")
    fun getIncomingMessages(userId: Long): Observable<List<SystemIncomingMessageEntity>>

    /**
     * Counts the rows with isRead 0, that is the unread ones, and emits a new count whenever the
     * table changes.
     */
    @Query("SELECT COUNT(*) FROM SystemIncomingMessages WHERE userId = :userId AND isRead = 0")
    fun getUnreadIncomingMessagesCount(userId: Long): Observable<Int>
}
