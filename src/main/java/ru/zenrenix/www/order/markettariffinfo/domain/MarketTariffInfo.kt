package ru.zenrenix.www.order.markettariffinfo.domain

import ru.zenrenix.www.order.core.domain.MarketChanel
import ru.zenrenix.www.order.core.domain.MarketTariffParamType

/**
 * An order's market terms: fixed sum, discount (negative: margin) as a sum and as a percent, the
 * channel, and the market's tariff when it is known.
 */
data class MarketTariffInfo(
    val fixedSum: Float,
    val discountSum: Float,
    val discountPercent: Float,
    val channel: MarketChanel,
    val tariff: MarketTariff?
)

data class MarketTariff(val name: String, val params: List<MarketTariffParam>)

data class MarketTariffParam(val description: String, val type: MarketTariffParamType, val defaultValue: String)
