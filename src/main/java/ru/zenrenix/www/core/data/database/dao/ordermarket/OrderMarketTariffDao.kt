/*
 * Stores the tariffs of markets and reads them joined with their market. Each read query joins
 * OrderMarketTariffs to OrderMarkets on marketId and adds the market's server id as
 * marketRemoteId. For relation results it also loads the tariff's parameters by marketTariffId. A
 * tariff can be found by the market's server id together with either the tariff's server id or its
 * row id.
 */
package ru.zenrenix.www.core.data.database.dao.ordermarket

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffEntity

@Dao
abstract class OrderMarketTariffDao {

    @Insert
    abstract fun insert(marketTariff: OrderMarketTariffEntity): Long

    @Update
    abstract fun update(marketTariff: OrderMarketTariffEntity)

    @Delete
    abstract fun delete(marketTariffs: List<OrderMarketTariffEntity>)

    @Transaction
    @Query("SELECT OrderMarketTariffs.*, OrderMarkets.remoteId AS marketRemoteId FROM OrderMarketTariffs INNER JOIN OrderMarkets ON OrderMarkets.id = OrderMarketTariffs.marketId")
    abstract fun getMarketTariffs(): List<OrderMarketTariffRelation>

    /**
     * Same join as above, emitted again whenever either table changes; tariffs whose marketId
     * matches no stored market are left out.
     */
    @Transaction
    @Query("SELECT OrderMarketTariffs.*, OrderMarkets.remoteId AS marketRemoteId FROM OrderMarketTariffs INNER JOIN OrderMarkets ON OrderMarkets.id = OrderMarketTariffs.marketId")
    abstract fun observeMarketTariffs(): Observable<List<OrderMarketTariffRelation>>

    /**
     * Returns the bare tariff without its parameters, or null when the market or its tariff is not
     * stored.
     */
    @Query("SELECT OrderMarketTariffs.* FROM OrderMarketTariffs INNER JOIN OrderMarkets ON OrderMarkets.id = OrderMarketTariffs.marketId WHERE OrderMarkets.remoteId = :marketRemoteId AND OrderMarketTariffs.remoteId = :remoteId LIMIT 1")
    abstract fun getMarketTariff(marketRemoteId: Int, remoteId: Int): OrderMarketTariffEntity?

    @Transaction
    @Query("SELECT OrderMarketTariffs.*, OrderMarkets.remoteId AS marketRemoteId FROM OrderMarketTariffs INNER JOIN OrderMarkets ON OrderMarkets.id = OrderMarketTariffs.marketId WHERE OrderMarkets.remoteId = :marketRemoteId AND OrderMarketTariffs.remoteId = :remoteId LIMIT 1")
    abstract fun queryMarketTariff(marketRemoteId: Int, remoteId: Int): Observable<List<OrderMarketTariffRelation>>

    /**
     * Matches the tariff by its row id rather than its remoteId; the market is still matched by
     * its server id.
     */
    @Transaction
    @Query("SELECT OrderMarketTariffs.*, OrderMarkets.remoteId AS marketRemoteId FROM OrderMarketTariffs INNER JOIN OrderMarkets ON OrderMarkets.id = OrderMarketTariffs.marketId WHERE OrderMarkets.remoteId = :marketRemoteId AND OrderMarketTariffs.id = :id LIMIT 1")
    abstract fun queryMarketTariffById(marketRemoteId: Int, id: Long): Observable<List<OrderMarketTariffRelation>>

    /** The market's tariff with the server's ids, or empty while it is not stored. */
    fun observeMarketTariff(marketRemoteId: Int, remoteId: Int): Observable<Optional<OrderMarketTariffRelation>> =
        queryMarketTariff(marketRemoteId, remoteId).map { Optional.ofNullable(it.firstOrNull()) }

    /** The market's tariff by its row id (the current order keeps that id), or empty while it is not stored. */
    fun observeMarketTariff(marketRemoteId: Int, id: Long): Observable<Optional<OrderMarketTariffRelation>> =
        queryMarketTariffById(marketRemoteId, id).map { Optional.ofNullable(it.firstOrNull()) }
}
