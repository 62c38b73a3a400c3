/*
 * Room row for one attribute of a combined order part, linked to that part through order_part_id.
 */
package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
/**
 * All three value columns are non-null, so each insert must fill every one of them.
 */
@Entity(tableName = "current_combine_order_part_attribute")
data class CurrentCombineOrderPartAttributeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val attributeId: Long,
    @ColumnInfo(name = "order_part_id") val orderPartId: Long,
    val booleanValue: Boolean,
    val stringValue: String,
    val doubleValue: Double
)
