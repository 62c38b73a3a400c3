/*
 * Stores the markets the server sends and lets callers read or watch them. Writes take whole
 * lists. A single market is watched through a one-row list query mapped to an Optional, so its
 * absence is emitted as empty instead of the stream staying silent.
 */
package ru.zenrenix.www.core.data.database.dao.ordermarket

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity

@Dao
abstract class OrderMarketDao {

    @Insert
    abstract fun insert(markets: List<OrderMarketEntity>)

    @Update
    abstract fun update(markets: List<OrderMarketEntity>)

    @Delete
    abstract fun delete(markets: List<OrderMarketEntity>)

    @Query("SELECT * FROM OrderMarkets")
    abstract fun getOrderMarkets(): List<OrderMarketEntity>

    /**
     * Emits again after each change to the OrderMarkets table.
     */
    @Query("SELECT * FROM OrderMarkets")
    abstract fun observeOrderMarkets(): Observable<List<OrderMarketEntity>>

    @Query("SELECT * FROM OrderMarkets WHERE remoteId = :remoteId LIMIT 1")
    abstract fun queryOrderMarket(remoteId: Int): Observable<List<OrderMarketEntity>>

    /** The market with the server's id, or empty while it is not stored. */
    fun observeOrderMarket(remoteId: Int): Observable<Optional<OrderMarketEntity>> =
        queryOrderMarket(remoteId).map { Optional.ofNullable(it.firstOrNull()) }
}
