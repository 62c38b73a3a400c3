/*
 * Drives the cash in and out screen from the interactor's state. On first attach it subscribes to
 * four interactor streams, maps state fields to view calls, and only then calls initCashbox.
 * Button clicks pass the typed sum on unchanged.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.cashbox.cashboxcontrol.domain.CashboxControlInteractor
import ru.zenrenix.www.cashbox.cashboxcontrol.domain.CashboxControlState
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * Cash in or out of the cashbox: the sum is sent while the shift is open and the cashbox not blocked;
 * the screen closes on the result of its own operation.
 */
@InjectViewState
class CashboxControlPresenter @Inject constructor(interactor: CashboxControlInteractor) :
    BasePresenter<CashboxControlState, CashboxControlView, CashboxControlInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each stream runs until the presenter is destroyed. Emitted values are dropped, and
        // errors are only logged.
        listOf(
            interactor.observeCashboxSettings(),
            interactor.observeCashboxState(),
            interactor.observeCashboxStatus(),
            interactor.observeLocaleSettings()
        ).forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }

        // The shimmer stands in while the balance is absent. For example, a present 150.0 hides
        // the shimmer and renders 150.0 beside the currency name.
        mapStateToRender({ it.balance }, { it.currencyName }) { (balance, currency) ->
            viewState.renderShimmerBalance(!balance.isPresent)
            if (balance.isPresent) viewState.renderBalance(balance.get(), currency)
        }
        mapStateToRender({ it.isBlocked.orElse(false) }) { if (it) viewState.renderCashboxBlocked() }
        // Absent opened or blocked values count as false. While an operation runs, the sum field
        // stays editable but the button is disabled: opened, not blocked and processing gives
        // progress on, button off and field on.
        mapStateToRender({ it.isOpened.orElse(false) }, { it.isBlocked.orElse(false) }, { it.isProcessing }) { (isOpened, isBlocked, isProcessing) ->
            viewState.renderProgressOnButton(isProcessing)
            viewState.renderControlButton(isOpened && !isBlocked && !isProcessing)
            viewState.renderEditSum(isOpened && !isBlocked)
        }
        // NONE means no operation has finished yet, and any other type closes the screen with that
        // type.
        mapStateToRender({ it.operationType }) { if (it != OperationType.NONE) viewState.close(it) }
        // Absent or empty messages are not shown.
        mapStateToRender({ it.messageResult }) { message ->
            message.filter { it.isNotEmpty() }.ifPresent(viewState::showMessage)
        }

        interactor.initCashbox()
    }

    fun onReplenishCashboxClick(sum: String) {
        interactor.replenishCashbox(sum)
    }

    fun onWithdrawClick(sum: String) {
        interactor.withdrawCashbox(sum)
    }
}
