package ru.zenrenix.www.core.data.database.entity.ManualVideo

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video of the driver's manual; isWatched is 1 once the driver has seen it. */
@Entity(tableName = "ManualVideo")
data class ManualVideoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val url: String,
    val isWatched: Int
)
