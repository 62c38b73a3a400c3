/*
 * Room row for one way point of an order, where orderId holds the remote order id.
 */
package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
/**
 * index defaults to 0 and passed defaults to false, so a row inserted without them starts
 * unpassed.
 */
@Entity(tableName = "current_order_way_point")
data class CurrentOrderWayPointEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "remote_order_id") val orderId: Int,
    @ColumnInfo(name = "remote_id") val remoteId: Int,
    val type: String,
    val index: Int = 0,
    @ColumnInfo(name = "is_passed") val passed: Boolean = false
)
