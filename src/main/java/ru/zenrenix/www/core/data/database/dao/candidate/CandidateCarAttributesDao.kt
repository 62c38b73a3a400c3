/*
 * Adds two things to the generic BaseDao writes: a targeted update of one attribute's values and a
 * lookup of a candidate car's attributes.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Query
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity

@Dao
interface CandidateCarAttributesDao : BaseDao<CandidateCarAttributeEntity> {

    /**
     * All three value columns are overwritten together, so callers must pass values for the unused
     * ones too.
     */
    @Query("Update CandidateCarAttributes Set boolValue = :boolValue, stringValue= :stringValue, floatValue = :floatValue Where id = :carAttributeId")
    fun updateCarAttribute(carAttributeId: Long, boolValue: Byte, stringValue: String, floatValue: Double)

    /**
     * Returns an empty list when the car has no attributes.
     */
    @Query("Select * From CandidateCarAttributes where carId=?")
    fun getCarAttributes(carId: Long): List<CandidateCarAttributeEntity>
}
