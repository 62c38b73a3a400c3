/*
 * Stores a message sent to operators with no recipient column; remoteId is null by default,
 * isDelivered starts false, and, unlike the per-driver tables, there is no isRead flag.
 */
package ru.zenrenix.www.core.data.database.entity.chat

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter

@Entity(tableName = "OperatorsOutComingMessages")
@TypeConverters(DateTimeConverter::class)
data class OperatorsOutComingMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int? = null,
    val sendDate: LocalDateTime,
    val text: String,
    val isDelivered: Boolean = false,
    val userId: Long
)
