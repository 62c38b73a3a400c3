/*
 * Reads attributes with their related rows through AttributeRelation. Attributes can be read all
 * at once, one at a time by name, or as observables that re-emit when the tables change.
 */
package ru.zenrenix.www.core.data.database.dao.attribute

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Maybe
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity

@Dao
interface AttributeDao {

    @Insert
    fun insert(attributeEntity: AttributeEntity)

    @Delete
    fun delete(attributeEntityList: List<AttributeEntity>)

    @Update
    fun update(attributeEntityList: AttributeEntity)

    @Transaction
    @Query("Select * from Attributes")
    fun getAttributes(): List<AttributeRelation>

    /**
     * The Maybe completes without a value when no attribute has this name.
     */
    @Query("Select * from Attributes where name = ?")
    fun getAttributeByName(name: String): Maybe<AttributeEntity>

    /**
     * Only attributes whose remoteId is in the list are emitted, and the list is re-read on each
     * change.
     */
    @Transaction
    @Query("Select * from Attributes where remoteId in (:remoteIds)")
    fun observeAttributes(remoteIds: List<Int>): Observable<List<AttributeRelation>>

    @Transaction
    @Query("Select * from Attributes")
    fun observeAttributes(): Observable<List<AttributeRelation>>
}
