package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A sound rule from the server: a named script that says what to play. */
@Entity(tableName = "SoundRules")
data class SoundRuleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val name: String,
    val data: ByteArray
)
