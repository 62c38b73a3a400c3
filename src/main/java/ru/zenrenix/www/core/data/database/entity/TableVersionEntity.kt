package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The server version of a synchronised table's content, one row per table name. */
@Entity(tableName = "TableVersions")
data class TableVersionEntity(
    @PrimaryKey val tableName: String,
    val version: Int
)
