/*
 * Room row recording a remote order in prior_order for a user, with the time of the last client
 * connection.
 */
package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter
import java.time.LocalDateTime

/**
 * DateTimeConverter lets Room store the LocalDateTime column. An unset date defaults to
 * LocalDateTime.MIN, and userId defaults to 0.
 */
@Entity(tableName = "prior_order")
@TypeConverters(DateTimeConverter::class)
data class PriorOrderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "user_id") val userId: Long = 0,
    @ColumnInfo(name = "remote_id") val remoteId: Int,
    val lastConnectToClientDate: LocalDateTime = LocalDateTime.MIN,
    val isOrderPart: Boolean = false
)
