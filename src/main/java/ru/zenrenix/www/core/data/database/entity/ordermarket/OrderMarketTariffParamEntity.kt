package ru.zenrenix.www.core.data.database.entity.ordermarket

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketTariffParamType

/** A parameter of a market tariff, kept by its code. */
@Entity(tableName = "OrderMarketTariffParams")
data class OrderMarketTariffParamEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val marketTariffId: Long,
    val code: String,
    val description: String,
    val defaultValue: String,
    val type: DBOrderMarketTariffParamType
)
