/*
 * Presenter of one dashboard stats page. On first attach it subscribes the interactor's streams,
 * requests the default period and maps state slices to view calls. Lifecycle and click handlers
 * only forward to the interactor. Chips render only while periodTypeSaved is present, which resume
 * and pause drive; figures render only once both server flags are known.
 */
package ru.zenrenix.www.menu.orderstat.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.menu.orderstat.domain.OrderStatInteractor
import ru.zenrenix.www.menu.orderstat.domain.OrderStatState
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem

/**
 * One page of the dashboard: the period chips of its type and the figures of the checked period.
 */
@InjectViewState
class OrderStatPresenter @Inject constructor(interactor: OrderStatInteractor) :
    BasePresenter<OrderStatState, OrderStatView, OrderStatInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The emitted values are not used here. These subscriptions only keep the streams running
        // until destroy and log their errors.
        disposeOnDestroy(
            interactor.observeOrderStat().subscribeBy(onError = LogUtils::error),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeUseOrderProfit().subscribeBy(onError = LogUtils::error),
            interactor.observeUseOrdersSum().subscribeBy(onError = LogUtils::error),
            interactor.observeCalendarPeriodSelected().subscribeBy(onError = LogUtils::error)
        )
        // Runs after the subscriptions above are in place.
        interactor.getOrderStatDefaultPeriod()

        // The chips are drawn only on the page in front (the pages share one layout row).
        mapStateToRender(OrderStatState::periodTypeSaved, OrderStatState::periodItemList, OrderStatState::chartsWidth) { (periodType, items, width) ->
            if (periodType.isPresent) viewState.renderPeriodList(items, interactor.getState().useOrderProfit.orElse(false), width)
        }
        // Nothing is drawn before the server has said which sums it shows.
        mapStateToRender(OrderStatState::orderStat, OrderStatState::localeSettings, OrderStatState::useOrderProfit, OrderStatState::useOrdersSum) { (orderStat, settings, useOrderProfit, useOrdersSum) ->
            if (useOrderProfit.isPresent && useOrdersSum.isPresent) {
                // An OrderStat without remote dates means a request is still on its way, so the
                // shimmer is shown first. The figures are still drawn after it.
                if (!orderStat.remoteStartDate.isPresent) viewState.renderStartShimmer(useOrderProfit.get())
                viewState.renderOrderStat(orderStat, settings, useOrderProfit.get(), useOrdersSum.get())
            }
        }
    }

    /**
     * Resume and pause drive periodTypeSaved, which decides whether the chip row above renders.
     */
    fun onResume() {
        interactor.changePeriodType(true)
    }

    fun onPause() {
        interactor.changePeriodType(false)
    }

    fun onItemClick(periodItem: PeriodItem, isChecked: Boolean) {
        // checkSelectedItem runs only after the stats request for the clicked chip has been made.
        interactor.getOrderStat(periodItem.id.toLong(), isChecked, false)
        interactor.checkSelectedItem()
    }

    fun onRenderOrderStat(width: Int) {
        // The chip render above reads chartsWidth from the state.
        interactor.onRenderOrderStat(width)
    }

    fun onCloseCalendarPeriod() {
        interactor.onCloseCalendarPeriod()
    }
}
