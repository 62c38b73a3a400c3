/*
 * Room row for a user's waybill, holding its remote id, version and optional Uri, which is stored
 * through UriConverter.
 */
package ru.zenrenix.www.core.data.database.entity.waybill

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.UriConverter

/**
 * The default id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "Waybill")
@TypeConverters(UriConverter::class)
data class WaybillEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val version: Int,
    val userId: Long,
    val waybillUri: Uri?
)
