/*
 * Streams every ZonePaths row through Room, emitting the whole list anew each time the table
 * changes; anything else is inherited from BaseDao.
 */
package ru.zenrenix.www.core.data.database.dao.zones

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.zones.ZonePathEntity

@Dao
interface ZonePathDao : BaseDao<ZonePathEntity> {

    @Query("SELECT * FROM ZonePaths")
    fun observeAllZonePaths(): Observable<List<ZonePathEntity>>
}
