/*
 * Stores news items per user in batches and reads them back. Reads come either once as a list or
 * as Room observables that emit again whenever the News table changes.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.NewsEntity

@Dao
interface NewsDao {

    @Insert
    fun insert(list: List<NewsEntity>)

    @Update
    fun update(list: List<NewsEntity>)

    @Delete
    fun delete(list: List<NewsEntity>)

    @Query("SELECT * FROM News WHERE userId = :userId")
    fun getNews(userId: Long): List<NewsEntity>

    /**
     * Counts only rows with isRead = 0, so marking items read through update lowers the emitted
     * count.
     */
    @Query("SELECT COUNT(*) FROM News WHERE userId = :userId AND isRead = 0")
    fun getUnreadNewsCount(userId: Long): Observable<Int>

    /**
     * Unlike getNews, this list is sorted by date.
     */
    @Query("SELECT * FROM News WHERE userId = :userId ORDER BY date")
    fun observeNews(userId: Long): Observable<List<NewsEntity>>
}
