/*
 * Moxy presenter of the history map. On first attach it subscribes to order settings, logging
 * errors only, and to the order stream. Each order hides the error snackbar and is drawn, and an
 * error is logged and shown as a snackbar.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapInteractor
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapState

@InjectViewState
class OrdersHistoryMapPresenter @Inject constructor(
    interactor: OrdersHistoryMapInteractor
) : BasePresenter<OrdersHistoryMapState, OrdersHistoryMapView, OrdersHistoryMapInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // disposeOnDestroy ends both subscriptions with the presenter. After an error the order
        // stream is finished, so no onNext comes to hide the snackbar again.
        disposeOnDestroy(
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.loadOrderDetailHistory().subscribeBy(
                onNext = {
                    viewState.hideErrorSnackbar()
                    viewState.showMapElements(it)
                },
                onError = {
                    LogUtils.error(it)
                    viewState.showErrorSnackbar()
                }
            )
        )
    }

    /** Read when the markers are drawn, so what the driver may see follows the latest settings. */
    val orderSettings: () -> OrderSettings? = { interactor.getOrderSettings() }
}
