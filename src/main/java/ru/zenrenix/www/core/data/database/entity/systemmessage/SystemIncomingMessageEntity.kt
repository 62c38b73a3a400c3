/*
 * Stores a system message received from the server for a user; unlike the chat tables it has no
 * sender column, and isRead starts false.
 */
package ru.zenrenix.www.core.data.database.entity.systemmessage

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter

@Entity(tableName = "SystemIncomingMessages")
@TypeConverters(DateTimeConverter::class)
data class SystemIncomingMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val receiveDate: LocalDateTime,
    val text: String,
    val isRead: Boolean = false,
    val userId: Long
)
