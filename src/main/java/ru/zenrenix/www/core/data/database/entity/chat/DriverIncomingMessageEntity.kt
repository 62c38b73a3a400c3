/*
 * Stores a message received from another driver; isRead starts false,
 * DriverIncomingMessageRelation joins driverId to Drivers.id, and userId refers to a Users row.
 */
package ru.zenrenix.www.core.data.database.entity.chat

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter

@Entity(tableName = "DriverIncomingMessages")
@TypeConverters(DateTimeConverter::class)
data class DriverIncomingMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val receiveDate: LocalDateTime,
    val text: String,
    val isRead: Boolean = false,
    val driverId: Long,
    val userId: Long
)
