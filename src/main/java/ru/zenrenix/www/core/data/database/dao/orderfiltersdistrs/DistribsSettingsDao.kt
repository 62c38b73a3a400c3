package ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity

@Dao
abstract class DistribsSettingsDao {

    @Insert
    abstract fun insert(settings: DistribsSettingsEntity): Long

    @Update
    abstract fun update(settings: DistribsSettingsEntity): Int

    @Query("SELECT * FROM DistribsSettings WHERE userId = :userId LIMIT 1")
    abstract fun selectDistribsSettingsSync(userId: Int): DistribsSettingsEntity?

    /** The version of the user's stored settings, 0 while there are none. */
    @Query("SELECT IFNULL(MAX(version), 0) FROM DistribsSettings WHERE userId = :userId")
    abstract fun getCurrentVersion(userId: Int): Int

    /** Writes the settings over the user's stored ones, or stores them as the first. */
    @Transaction
    open fun updateDistribsSettings(settings: DistribsSettingsEntity, userId: Int) {
        val stored = selectDistribsSettingsSync(userId)
        if (stored != null) {
            update(settings.copy(id = stored.id, userId = userId))
        } else {
            insert(settings.copy(id = 0, userId = userId))
        }
    }
}
