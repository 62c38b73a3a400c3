/*
 * On first attach it subscribes to both model streams, logging any error. It draws the print
 * button and the progress bar from two values of the state: whether the print lines are present
 * and whether the cashbox is controlled by hand.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillInteractor
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillState

/**
 * The print button works once the bill's lines have come; until then a progress bar shows.
 */
@InjectViewState
class OrderFiscalBillPresenter @Inject constructor(
    interactor: OrderFiscalBillInteractor
) : BasePresenter<OrderFiscalBillState, OrderFiscalBillView, OrderFiscalBillInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        disposeOnDestroy(
            interactor.observePrintInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeUseManualCashboxControl().subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender({ state -> state.printInfo.isPresent to state.useManualCashboxControl }) { (isLoaded, isManual) ->
            viewState.renderButtonPrintEnabled(isLoaded, isManual)
            // The view's parameter is isGone, so once the lines are loaded the progress bar is
            // hidden.
            viewState.renderProgressBar(isLoaded)
        }
    }
}
