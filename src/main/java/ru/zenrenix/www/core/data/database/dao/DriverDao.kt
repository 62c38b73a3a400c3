/*
 * Finds a driver row by name and creates it when none exists, so getDriverInstance always hands
 * back an entity that carries its database id.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.zenrenix.www.core.data.database.entity.DriverEntity

@Dao
abstract class DriverDao {

    @Insert
    abstract fun insert(entity: DriverEntity): Long

    @Query("SELECT * FROM Drivers WHERE name = :name LIMIT 1")
    abstract fun getDriver(name: String): DriverEntity?

    /** The stored driver with this name, added when there is none yet. */
    @Transaction
    open fun getDriverInstance(name: String): DriverEntity {
        // The row id from insert is copied into the new entity. Without it the caller would hold
        // the id the entity was built with, not the stored one.
        return getDriver(name) ?: DriverEntity(name = name).let { it.copy(id = insert(it)) }
    }
}
