/*
 * Subscribes to the cashbox status and currency streams once and maps the resulting state onto the
 * view's balance, button, input, message and navigation commands. Only then does it request a
 * cashbox status. The button and inputs depend on opened and blocked flags, which start empty and
 * count as false until the first status arrives.
 */
package ru.zenrenix.www.cashbox.cashboxchange.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.cashbox.cashboxchange.domain.CashboxChangeInteractor
import ru.zenrenix.www.cashbox.cashboxchange.domain.CashboxChangeState
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * Cash payment with change: accepting is allowed while the cashbox's shift is open and the cashbox
 * not blocked; once accepted, the order's bill is shown.
 */
@InjectViewState
class CashboxChangePresenter @Inject constructor(interactor: CashboxChangeInteractor) :
    BasePresenter<CashboxChangeState, CashboxChangeView, CashboxChangeInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Stream errors are logged; both subscriptions exist before initCashbox, which asks for
        // the status they report.
        listOf(
            interactor.observeCashboxStatus(),
            interactor.observeLocaleSettings()
        ).forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }

        // The placeholder stays until a balance arrives, and the amount is drawn only when
        // present, together with the currency text.
        mapStateToRender({ it.balance }, { it.currency }) { (balance, currency) ->
            viewState.renderShimmerBalance(!balance.isPresent)
            if (balance.isPresent) viewState.renderBalance(balance.get(), currency)
        }
        mapStateToRender({ it.cashboxIsBlocked.orElse(false) }) { if (it) viewState.renderCashboxBlocked() }
        // The button also locks while progress is shown, but the sum fields stay editable then.
        mapStateToRender({ it.cashboxIsOpened.orElse(false) }, { it.cashboxIsBlocked.orElse(false) }, { it.showProgress }) { (isOpened, isBlocked, isProgress) ->
            viewState.renderProgressOnButton(isProgress)
            viewState.renderControlButton(isOpened && !isBlocked && !isProgress)
            viewState.renderEditSum(isOpened && !isBlocked)
        }
        // Closes the screen on any operation result except NONE.
        mapStateToRender({ it.operationResultType }) { if (it != OperationType.NONE) viewState.close(it) }
        mapStateToRender({ it.showBill }, { it.orderPartId }) { (showBill, orderPartId) -> if (showBill) viewState.showBill(orderPartId) }
        // Empty messages are dropped, so a status without text shows nothing.
        mapStateToRender({ it.message }) { message ->
            message.filter { it.isNotEmpty() }.ifPresent(viewState::showMessage)
        }

        interactor.initCashbox()
    }

    fun onAcceptButton(orderPartId: Int, sum: String, changeSum: String, terminalSum: String, anotherSum: String) {
        interactor.acceptPayment(orderPartId, sum, changeSum, terminalSum, anotherSum)
    }
}
