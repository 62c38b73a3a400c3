/*
 * Starts the interactor's market-terms stream when the view first attaches and renders the terms
 * from the state once they are present.
 */
package ru.zenrenix.www.order.markettariffinfo.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoInteractor
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoState

/** Shows a market order's terms once they are known. */
@InjectViewState
class MarketTariffInfoPresenter @Inject constructor(
    interactor: MarketTariffInfoInteractor
) : BasePresenter<MarketTariffInfoState, MarketTariffInfoView, MarketTariffInfoInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Disposed when the presenter is destroyed. An error is only logged, so the stream stops
        // and the state keeps its last terms.
        disposeOnDestroy(interactor.observeMarketTariffInfo().subscribeBy(onError = LogUtils::error))

        // An empty Optional calls nothing on the view, so the last rendered terms stay on screen.
        mapStateToRender({ state -> state.marketTariffInfo.orElse(null) }) { info ->
            if (info != null) viewState.renderMarketTariffInfo(info)
        }
    }
}
