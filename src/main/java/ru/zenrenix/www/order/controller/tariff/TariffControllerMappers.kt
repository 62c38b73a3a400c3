package ru.zenrenix.www.order.controller.tariff

import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketTariffParamType
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketTariffParamEntity
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffParamResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffResponse

/** A new row for the server's tariff (the local id is given on insert). */
internal fun toTariffEntity(tariffResponse: TariffResponse) = OrderTariffEntity(
    remoteId = tariffResponse.id,
    version = tariffResponse.version,
    name = tariffResponse.name
)

/** A new row for a market's tariff, linked to the local market id. */
internal fun toOrderMarketTariffEntity(tariffResponse: MarketTariffResponse, marketId: Long) = OrderMarketTariffEntity(
    remoteId = tariffResponse.id,
    marketId = marketId,
    version = tariffResponse.version,
    name = tariffResponse.name
)

/** A new row for a parameter of a market's tariff; the type is matched by name. */
internal fun toOrderMarketTariffParamEntity(paramResponse: MarketTariffParamResponse, marketTariffId: Long) = OrderMarketTariffParamEntity(
    marketTariffId = marketTariffId,
    code = paramResponse.code,
    description = paramResponse.description,
    defaultValue = paramResponse.defaultValue,
    type = DBOrderMarketTariffParamType.valueOf(paramResponse.type.name)
)
