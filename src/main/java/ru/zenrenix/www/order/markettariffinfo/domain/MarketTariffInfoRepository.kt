package ru.zenrenix.www.order.markettariffinfo.domain

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.order.core.domain.OrderCategory

interface MarketTariffInfoRepository {

    fun observeCurrentOrderMarketTariffInfo(): Observable<Optional<MarketTariffInfo>>

    /** The market terms of an order of a list (not the current order). */
    fun observeMarketTariffInfo(orderId: Int, orderCategory: OrderCategory): Observable<Optional<MarketTariffInfo>>
}
