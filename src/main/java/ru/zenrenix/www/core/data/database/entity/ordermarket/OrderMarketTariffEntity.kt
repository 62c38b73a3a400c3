package ru.zenrenix.www.core.data.database.entity.ordermarket

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A tariff of a market; marketId is the local id of its OrderMarkets row. */
@Entity(tableName = "OrderMarketTariffs")
data class OrderMarketTariffEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val marketId: Long,
    val version: Int,
    val name: String
)
