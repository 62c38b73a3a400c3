package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.zenrenix.www.core.data.database.entity.TableVersionEntity

@Dao
interface TableVersionDao {

    /** Stores the version, replacing the one kept for the same table. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tableVersion: TableVersionEntity)

    @Query("SELECT version FROM TableVersions WHERE tableName = :tableName")
    fun getTableVersion(tableName: String): Int?
}
