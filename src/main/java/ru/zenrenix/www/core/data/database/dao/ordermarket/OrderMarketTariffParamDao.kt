/*
 * Stores the parameters of market tariffs in bulk and reads all parameters belonging to one tariff
 * row, matched by that row's id in marketTariffId.
 */
package ru.zenrenix.www.core.data.database.dao.ordermarket

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffParamEntity

@Dao
interface OrderMarketTariffParamDao {

    @Insert
    fun insert(params: List<OrderMarketTariffParamEntity>)

    @Update
    fun update(params: List<OrderMarketTariffParamEntity>)

    @Delete
    fun delete(params: List<OrderMarketTariffParamEntity>)

    /**
     * Returns an empty list when the tariff has no parameters.
     */
    @Query("SELECT * FROM OrderMarketTariffParams WHERE marketTariffId = :marketTariffId")
    fun getTariffParams(marketTariffId: Long): List<OrderMarketTariffParamEntity>
}
