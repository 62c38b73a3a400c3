/*
 * Reads every Zones row through Room: observeZones emits the full list again on each change to the
 * table, while selectAllZones returns it once.
 */
package ru.zenrenix.www.core.data.database.dao.zones

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity

@Dao
interface ZoneDao : BaseDao<ZoneEntity> {

    @Query("SELECT * FROM Zones")
    fun observeZones(): Observable<List<ZoneEntity>>

    @Query("SELECT * FROM Zones")
    fun selectAllZones(): List<ZoneEntity>
}
