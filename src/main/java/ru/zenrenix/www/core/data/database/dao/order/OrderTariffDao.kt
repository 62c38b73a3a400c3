/*
 * Stores tariffs received from the server, keyed for lookups by their server id (remoteId). Lists
 * come in and go out whole. A single tariff can be watched as an Optional that stays empty until
 * its row exists.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity

@Dao
abstract class OrderTariffDao {

    /**
     * Returns the new row's id.
     */
    @Insert
    abstract fun insert(tariff: OrderTariffEntity): Long

    @Update
    abstract fun update(tariff: OrderTariffEntity)

    @Delete
    abstract fun delete(tariffs: List<OrderTariffEntity>)

    @Query("SELECT * FROM OrderTariffs")
    abstract fun getTariffs(): List<OrderTariffEntity>

    @Query("SELECT * FROM OrderTariffs WHERE remoteId = :remoteId LIMIT 1")
    abstract fun getTariff(remoteId: Int): OrderTariffEntity?

    @Query("SELECT * FROM OrderTariffs WHERE remoteId = :remoteId LIMIT 1")
    abstract fun queryTariff(remoteId: Long): Observable<List<OrderTariffEntity>>

    /**
     * Ids with no stored row are simply missing from each emitted list.
     */
    @Query("SELECT * FROM OrderTariffs WHERE remoteId IN (:remoteIds)")
    abstract fun observeTariffs(remoteIds: List<Int>): Observable<List<OrderTariffEntity>>

    /** The tariff with the server's id, or empty while it has not been received. */
    fun observeTariff(remoteId: Long): Observable<Optional<OrderTariffEntity>> =
        queryTariff(remoteId).map { Optional.ofNullable(it.firstOrNull()) }
}
