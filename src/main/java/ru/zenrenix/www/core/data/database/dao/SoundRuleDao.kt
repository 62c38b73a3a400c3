package ru.zenrenix.www.core.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.zenrenix.www.core.data.database.entity.SoundRuleEntity

@Dao
interface SoundRuleDao {

    @Insert
    fun insert(list: List<SoundRuleEntity>)

    @Update
    fun update(list: List<SoundRuleEntity>)

    @Delete
    fun delete(list: List<SoundRuleEntity>)

    @Query("SELECT * FROM SoundRules")
    fun getSoundRules(): List<SoundRuleEntity>

    /** The rule with the server's id, or null when the server has not sent it. */
    @Query("SELECT * FROM SoundRules WHERE remoteId = :remoteId LIMIT 1")
    fun getSoundRule(remoteId: Int): SoundRuleEntity?
}
