/*
 * Lets callers watch one special equipment type by its server id. The query returns a list of at
 * most one row, which is mapped to an Optional, so a missing type still produces an emission.
 */
package ru.zenrenix.www.core.data.database.dao.specialequipment

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.specialequipment.SpecialEquipmentTypeEntity

@Dao
abstract class SpecialEquipmentTypeDao {

    @Query("SELECT * FROM SpecialEquipmentTypes WHERE remoteId = :remoteId LIMIT 1")
    abstract fun querySpecialEquipmentType(remoteId: Int): Observable<List<SpecialEquipmentTypeEntity>>

    /** The type with the server's id, or empty while it is not stored. */
    fun observeSpecialEquipmentType(remoteId: Int): Observable<Optional<SpecialEquipmentTypeEntity>> =
        querySpecialEquipmentType(remoteId).map { Optional.ofNullable(it.firstOrNull()) }
}
