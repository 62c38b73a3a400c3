/*
 * Adds two things to BaseDao: a direct update of one driver attribute's values and a lookup of a
 * driver's attributes.
 */
package ru.zenrenix.www.core.data.database.dao.candidate

import androidx.room.Dao
import androidx.room.Query
import ru.zenrenix.www.core.data.database.dao.BaseDao
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity

@Dao
interface CandidateDriverAttributesDao : BaseDao<CandidateDriverAttributeEntity> {

    /**
     * Sets boolValue, stringValue and floatValue at once for the row with this id, whichever of
     * them the attribute uses.
     */
    @Query("Update CandidateDriverAttributes Set boolValue = :boolValue, stringValue= :stringValue, floatValue = :floatValue Where id = :id")
    fun updateDriverAttribute(id: Long, boolValue: Byte, stringValue: String, floatValue: Double)

    /**
     * Returns an empty list when the driver has no attributes.
     */
    @Query("Select * From CandidateDriverAttributes where driverId=?")
    fun getDriverAttributes(driverId: Long): List<CandidateDriverAttributeEntity>
}
