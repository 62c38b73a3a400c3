/*
 * Finds an operator row by name and creates it when none exists; getOperatorInstance runs the
 * lookup and the insert in one transaction.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.zenrenix.www.core.data.database.entity.OperatorEntity

@Dao
abstract class OperatorDao {

    @Insert
    abstract fun insert(entity: OperatorEntity): Long

    @Query("SELECT * FROM Operators WHERE name = :name LIMIT 1")
    abstract fun getOperator(name: String): OperatorEntity?

    /** The stored operator with this name, added when there is none yet. */
    @Transaction
    open fun getOperatorInstance(name: String): OperatorEntity {
        // The row id returned by insert is copied into the entity, so the result can be used as a
        // stored row at once.
        return getOperator(name) ?: OperatorEntity(name = name).let { it.copy(id = insert(it)) }
    }
}
