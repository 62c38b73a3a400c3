/*
 * Loads tariff info for one order and keeps it in screen state. The constructor seeds
 * MarketTariffInfoState with the qualified order id and category. observeMarketTariffInfo then
 * subscribes to the repository and writes each emitted value into that state through updateState.
 */
package ru.zenrenix.www.order.markettariffinfo.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoDomainModule.MarketTariffInfoOrderCategory
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoDomainModule.MarketTariffInfoOrderId

class MarketTariffInfoModel @Inject constructor(
    schedulers: RxSchedulers,
    @MarketTariffInfoOrderId
    orderId: Int,
    @MarketTariffInfoOrderCategory
    orderCategory: OrderCategory,
    private val repository: MarketTariffInfoRepository,
) : BaseModel<MarketTariffInfoState>(
    MarketTariffInfoState(orderId, orderCategory),
    schedulers
), MarketTariffInfoInteractor {

    override fun observeMarketTariffInfo(): Completable {
        // Local snapshot used only to pick the source. The doOnNext below reads this.state again,
        // so fields changed after subscription are kept when the copy is made.
        val state = state
        // The current order is observed without its id. Any other category goes by id plus
        // category, so orderId matters only off the CategoryCurrent branch.
        return if (state.orderCategory == OrderCategory.CategoryCurrent) {
            repository.observeCurrentOrderMarketTariffInfo()
        } else {
            repository.observeMarketTariffInfo(state.orderId, state.orderCategory)
        }.ioToMain().doOnNext { optional ->
            updateState(this.state.copy(marketTariffInfo = optional))
        }.ignoreElements()
    }
}
