/*
 * Moxy view of the market-terms screen. `AddToEndSingleStrategy` keeps only the latest
 * `renderMarketTariffInfo` call and replays it to a re-attached view.
 */
package ru.zenrenix.www.order.markettariffinfo.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfo
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoState

@StateStrategyType(AddToEndSingleStrategy::class)
interface MarketTariffInfoView : BaseView<MarketTariffInfoState> {
    fun renderMarketTariffInfo(marketTariffInfo: MarketTariffInfo)
}
