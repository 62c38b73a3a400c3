/*
 * Stores a message received from an operator; isRead starts false, OperatorIncomingMessageRelation
 * joins operatorId to Operators.id, and userId refers to a Users row.
 */
package ru.zenrenix.www.core.data.database.entity.chat

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter

@Entity(tableName = "OperatorIncomingMessages")
@TypeConverters(DateTimeConverter::class)
data class OperatorIncomingMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val receiveDate: LocalDateTime,
    val text: String,
    val isRead: Boolean = false,
    val operatorId: Long,
    val userId: Long
)
