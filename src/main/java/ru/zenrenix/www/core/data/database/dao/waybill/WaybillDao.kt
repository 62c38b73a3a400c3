/*
 * Keeps each user's waybills and the user's current waybill in two tables. Waybills are matched by
 * server id (remoteId) and user: insertOrUpdateWaybill looks that pair up inside a transaction,
 * then writes over the found row or inserts a new one. The current waybill is addressed by user
 * alone. Its QR code columns can be changed without rewriting the row.
 */
package ru.zenrenix.www.core.data.database.dao.waybill

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity

@Dao
abstract class WaybillDao {

    @Insert
    internal abstract fun insertWaybill(waybillEntity: WaybillEntity)

    @Insert
    abstract fun insertCurrentWaybill(currentWaybillEntity: CurrentWaybillEntity)

    @Update
    internal abstract fun updateWaybill(currentWaybill: WaybillEntity)

    @Update
    abstract fun updateCurrentWaybill(currentWaybill: CurrentWaybillEntity)

    /** Writes the waybill over the stored one with the same remoteId and user, or inserts it. */
    @Transaction
    open fun insertOrUpdateWaybill(waybill: WaybillEntity) {
        val stored = getWaybill(waybill.remoteId, waybill.userId)
        if (stored != null) {
            // Reusing the stored id makes the update hit that row; the incoming id is ignored.
            updateWaybill(waybill.copy(id = stored.id))
        } else {
            insertWaybill(waybill)
        }
    }

    @Query("Delete From Waybill Where remoteId=:waybillRemoteId and userId=:userId")
    abstract fun deleteWaybill(waybillRemoteId: Int, userId: Long)

    @Query("Delete From CurrentWayBill Where userId = :userId")
    abstract fun deleteCurrentWaybill(userId: Long)

    /**
     * Passing null for both values clears the QR code of the user's current waybill.
     */
    @Query("Update CurrentWayBill Set qrCodeHash = :qrCodeHash, qrCode = :qrCode Where userId = :userId")
    abstract fun updateCurrentWaybillQrCode(qrCodeHash: String?, qrCode: String?, userId: Long)

    @Query("Select * From Waybill Where remoteId=:waybillRemoteId and userId=:userId")
    internal abstract fun getWaybill(waybillRemoteId: Int, userId: Long): WaybillEntity?

    @Query("Select * From Waybill Where userId=:userId")
    abstract fun observeWaybills(userId: Long): Observable<List<WaybillEntity>>

    /**
     * Returns null while the user has no current waybill.
     */
    @Query("Select * From CurrentWayBill Where userId=:userId Limit 1")
    abstract fun getCurrentWaybill(userId: Long): CurrentWaybillEntity?

    @Query("Select * From CurrentWayBill Where userId=:userId Limit 1")
    abstract fun observeCurrentWaybill(userId: Long): Observable<Optional<CurrentWaybillEntity>>
}
