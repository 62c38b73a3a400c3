/*
 * Turns a stored market row into the domain market, which carries the server's id and not the
 * local row id.
 */
package ru.zenrenix.www.order.core.data

import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.core.domain.OrderMarketType

fun OrderMarketEntity.toOrderMarket() = OrderMarket(
    id = remoteId,
    name = name,
    type = when (type) {
        // This `when` has no else branch, so a new DBOrderMarketType constant stops the build here
        // until it is mapped.
        DBOrderMarketType.UNKNOWN -> OrderMarketType.UNKNOWN
        DBOrderMarketType.YANDEX -> OrderMarketType.YANDEX
        DBOrderMarketType.OEC -> OrderMarketType.OEC
    },
    isUseMarketConnect = connect
)
