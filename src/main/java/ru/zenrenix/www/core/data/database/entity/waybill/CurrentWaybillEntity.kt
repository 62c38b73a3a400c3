/*
 * Stores the user's current waybill: its server id and version, its WaybillState, the medical and
 * technical inspection states, and an optional QR code with its hash, both null by default.
 */
package ru.zenrenix.www.core.data.database.entity.waybill

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState

@Entity(tableName = "CurrentWayBill")
data class CurrentWaybillEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val version: Int,
    val userId: Long,
    val status: WaybillState,
    val medicalState: WaybillInspectionState,
    val techState: WaybillInspectionState,
    val qrCodeHash: String? = null,
    val qrCode: String? = null
)
