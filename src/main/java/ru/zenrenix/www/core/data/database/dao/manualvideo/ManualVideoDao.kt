/*
 * Stores manual videos keyed by their url: callers can look one up by url, then insert, replace or
 * update it, or read the full list.
 */
package ru.zenrenix.www.core.data.database.dao.manualvideo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ru.zenrenix.www.core.data.database.entity.ManualVideo.ManualVideoEntity

@Dao
interface ManualVideoDao {

    @Insert
    fun insert(video: ManualVideoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWithReplace(video: ManualVideoEntity)

    @Update
    fun update(video: ManualVideoEntity)

    @Query("SELECT * FROM ManualVideo")
    fun getListVideo(): List<ManualVideoEntity>

    /**
     * Returns null when no video has this url.
     */
    @Query("SELECT * FROM ManualVideo WHERE url = :url LIMIT 1")
    fun getVideoByUrl(url: String): ManualVideoEntity?
}
