package ru.zenrenix.www.core.data.database.entity.waybill

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * waybillUri is nullable, so a row can be stored without any uri.
 */
@Entity
data class WaybillEntity(
    @PrimaryKey val id: Long = 0,
    val remoteId: Int,
    val version: Int,
    val userId: Long,
    val waybillUri: Uri?
)
