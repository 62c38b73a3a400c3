package ru.zenrenix.www.core.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter

/** A news item; text and date stay empty until the item is loaded in full. */
@Entity(tableName = "News")
@TypeConverters(DateTimeConverter::class)
data class NewsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val text: String? = null,
    val date: LocalDateTime? = null,
    val version: Int,
    val isImportant: Boolean,
    val isRead: Boolean,
    val remoteId: Int,
    val userId: Long
)
