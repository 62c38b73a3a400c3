/*
 * Room generates these writes for each DAO interface that extends this one with a concrete entity
 * type.
 */
package ru.zenrenix.www.core.data.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * The single-row and list writes that every entity DAO shares.
 */
interface BaseDao<T> {

    @Insert
    fun insert(entity: T): Long

    /**
     * With REPLACE, a conflicting row is deleted and this one inserted; plain insert fails
     * instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWithReplace(entity: T): Long

    @Insert
    fun insertList(list: List<T>): List<Long>

    @Delete
    fun delete(entity: T)

    @Delete
    fun deleteList(list: List<T>)

    @Update
    fun update(entity: T)

    @Update
    fun updateList(list: List<T>)
}
