/*
 * Describes one market and converts it into its database entity.
 */
package ru.zenrenix.www.core.data.network.ordermarket

import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.network.order.OrderMarketTypeResponse

/**
 * An order market (aggregator) the service takes orders from.
 */
data class OrderMarketResponse(
    val id: Int,
    val name: String,
    val type: OrderMarketTypeResponse
) {
    /**
     * The type is mapped by constant name, so valueOf throws IllegalArgumentException if
     * DBOrderMarketType lacks that name.
     */
    fun toOrderMarketEntity() = OrderMarketEntity(
        remoteId = id,
        name = name,
        type = DBOrderMarketType.valueOf(type.name)
    )
}
