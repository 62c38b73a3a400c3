package ru.zenrenix.www.core.data.database.dao.ordermarket

import androidx.room.Embedded
import androidx.room.Relation
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffParamEntity

/** A market tariff with its market's server id and its parameters. */
data class OrderMarketTariffRelation(
    @Embedded
    val marketTariff: OrderMarketTariffEntity,

    val marketRemoteId: Int,

    @Relation(parentColumn = "id", entityColumn = "marketTariffId")
    val params: List<OrderMarketTariffParamEntity>
)
