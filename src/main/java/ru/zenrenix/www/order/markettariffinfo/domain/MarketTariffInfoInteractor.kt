package ru.zenrenix.www.order.markettariffinfo.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface MarketTariffInfoInteractor : Interactor<MarketTariffInfoState> {

    /** Keeps the order's market terms in the state. */
    fun observeMarketTariffInfo(): Completable
}
