package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A driver who has signed in on this device, known by login; rows of other tables refer to its id. */
@Entity(tableName = "Users", indices = [Index(value = ["login"], unique = true)])
data class UserEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val login: String
)
