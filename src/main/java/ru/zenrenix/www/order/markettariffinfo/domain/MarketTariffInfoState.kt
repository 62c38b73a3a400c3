/*
 * Screen state: the order id and category, plus tariff info, which stays empty until loaded.
 */
package ru.zenrenix.www.order.markettariffinfo.domain

import java.util.Optional
import ru.zenrenix.www.order.core.domain.OrderCategory

data class MarketTariffInfoState(
    val orderId: Int,
    val orderCategory: OrderCategory,
    val marketTariffInfo: Optional<MarketTariffInfo> = Optional.empty()
)
