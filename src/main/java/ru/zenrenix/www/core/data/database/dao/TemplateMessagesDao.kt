/*
 * Stores a user's template messages. The list methods write and read at once on the calling
 * thread. The single-item insert, update and delete return Completables that touch the database
 * only when subscribed.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.TemplateMessageEntity

@Dao
interface TemplateMessagesDao {

    @Insert
    fun insert(list: List<TemplateMessageEntity>)

    @Delete
    fun delete(list: List<TemplateMessageEntity>)

    @Query("SELECT * FROM TemplateMessages WHERE userId = :userId")
    fun getTemplates(userId: Long): List<TemplateMessageEntity>

    /**
     * Emits the user's templates again after each change to the TemplateMessages table, so edits
     * made through the Completable methods reach observers.
     */
    @Query("SELECT * FROM TemplateMessages WHERE userId = :userId")
    fun observeTemplates(userId: Long): Observable<List<TemplateMessageEntity>>

    @Insert
    fun insert(template: TemplateMessageEntity): Completable

    @Update
    fun update(template: TemplateMessageEntity): Completable

    @Delete
    fun delete(template: TemplateMessageEntity): Completable
}
