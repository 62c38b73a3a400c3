/*
 * Room row for one attribute of a current order, with orderId stored in the currentOrderId column.
 */
package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Entity(tableName = "currentOrderAttributes")
data class CurrentOrderAttributeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val attributeId: Long,
    @ColumnInfo(name = "currentOrderId") val orderId: Long,
    val booleanValue: Boolean,
    val stringValue: String,
    val doubleValue: Double
)
