package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A ready-made chat message: from the server, or written by the driver. */
@Entity(tableName = "TemplateMessages")
data class TemplateMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    val isFromServer: Boolean,
    val userId: Long
)
