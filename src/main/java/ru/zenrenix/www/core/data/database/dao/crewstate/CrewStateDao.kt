/*
 * Stores the list of crew states in batches and reads it once or as an observable that re-emits on
 * every change to the table.
 */
package ru.zenrenix.www.core.data.database.dao.crewstate

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity

@Dao
interface CrewStateDao {

    @Insert
    fun insert(list: List<CrewStateEntity>)

    @Update
    fun update(list: List<CrewStateEntity>)

    @Delete
    fun delete(list: List<CrewStateEntity>)

    /**
     * Returns all rows with no filter; an empty table yields an empty list.
     */
    @Query("SELECT * FROM CrewState")
    fun getCrewStateList(): List<CrewStateEntity>

    @Query("SELECT * FROM CrewState")
    fun observeCrewStateList(): Observable<List<CrewStateEntity>>
}
