/*
 * Drives the cashbox view from MainCashboxInteractor. On first attach it subscribes to the six
 * state sources, each disposed with the presenter and with errors only logged. It then registers
 * renders that map parts of the state to view calls, and finally asks for the cashbox status.
 * Click handlers read the current state and either tell the view why nothing happens or pass the
 * action on.
 */
package ru.zenrenix.www.cashbox.maincashbox.presentation

import java.util.Optional
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.cashbox.maincashbox.domain.MainCashboxInteractor
import ru.zenrenix.www.cashbox.maincashbox.domain.MainCashboxState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

@InjectViewState
class MainCashboxPresenter @Inject constructor(interactor: MainCashboxInteractor) :
    BasePresenter<MainCashboxState, MainCashboxView, MainCashboxInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        listOf(
            interactor.observeCashboxSettings(),
            interactor.observeCashboxState(),
            interactor.observeCashboxIsBlockedReason(),
            interactor.observeHasCurrentOrder(),
            interactor.observeIsConnected(),
            interactor.observeCurrency()
        ).forEach { disposeOnDestroy(it.subscribe({}, LogUtils::error)) }

        // Until a balance is known, a shimmer stands in for it and no amount is rendered.
        mapStateToRender({ it.balance }, { it.currency }) { (balance, currency) ->
            viewState.renderShimmerBalance(!balance.isPresent)
            if (balance.isPresent) viewState.renderBalance(balance.get(), currency)
        }
        mapStateToRender({ it.cashboxIsBlocked.orElse(false) }, { it.cashboxIsBlockedReason }) { (isBlocked, reason) ->
            viewState.renderCashboxBlocked(isBlocked, reason)
        }
        // The checks run in order: no connection beats progress, and progress beats the buttons.
        // With neither and an unknown shift, nothing is rendered. The close button is enabled only
        // when the cashbox is not blocked.
        mapStateToRender(
            { it.cashboxIsOpened }, { it.cashboxIsBlocked.orElse(false) }, { it.showProgress }, { it.showConnectionErrorMessage }
        ) { (isOpened, isBlocked, showProgress, noConnection) ->
            when {
                noConnection -> viewState.renderNoConnect()
                showProgress -> viewState.renderProgressOnButton(true)
                isOpened.isPresent -> {
                    viewState.renderProgressOnButton(false)
                    viewState.renderAcceptButton(isOpened.get(), isBlocked, !isBlocked)
                    viewState.renderControlButtons(isOpened.get(), isBlocked)
                }
            }
        }
        mapStateToRender({ it.menuList }) { viewState.renderMenu(it) }
        mapStateToRender({ it.showCashboxIsOpenedMessage }) { if (it) viewState.myCashboxIsOpened() }
        // A successful closing shows its message before closeMyCashbox is called.
        mapStateToRender({ it.showCashboxIsClosed }) { isClosed ->
            if (isClosed) {
                viewState.showCashboxClosedMessage()
                viewState.closeMyCashbox()
            }
        }
        mapStateToRender({ it.showNeedToWithdrawMessage }) { if (it) viewState.showNeedCashboxWithdrawDialog() }
        mapStateToRender({ it.message }) { message: Optional<String> -> message.ifPresent(viewState::showMessage) }

        // Sent after the subscriptions above, so the status reply finds observeCashboxState
        // already listening.
        interactor.initCashbox()
    }

    fun onOpenCashboxClick() {
        // When offline, the view is told so and no opening is sent.
        if (interactor.getState().showConnectionErrorMessage) {
            viewState.showNoConnectionMessage()
        } else {
            interactor.openCashbox()
        }
    }

    /**
     * The shift stays open while an order is under way.
     */
    fun onCloseCashboxClick() {
        val state = interactor.getState()
        // The model may still refuse after these checks, when cash is left in the cashbox.
        when {
            state.showConnectionErrorMessage -> viewState.showNoConnectionMessage()
            state.hasCurrentOrder -> viewState.showNeedCloseOrder()
            else -> interactor.closeCashbox()
        }
    }

    fun onShowCashboxControlClick() {
        interactor.onShowCashboxControl()
    }

    fun getIsOpened(): Boolean = interactor.getIsOpened()
}
