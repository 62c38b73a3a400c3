/*
 * Subscribes to all of the model's state streams on first attach. On a create click, it uses the
 * state those streams filled to choose one outcome: a refusal message, the type dialog, or a
 * started trip followed by the taximeter or hand-sum screen.
 */
package ru.zenrenix.www.order.borderorder.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.borderorder.domain.BorderOrderInteractor
import ru.zenrenix.www.order.borderorder.domain.BorderOrderState

@InjectViewState
class BorderOrderPresenter @Inject constructor(interactor: BorderOrderInteractor) :
    BasePresenter<BorderOrderState, BorderOrderView, BorderOrderInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each stream only fills state. Errors are logged, which ends that stream, and all streams
        // are disposed with the presenter.
        disposeOnDestroy(
            interactor.observeIsOnShift().subscribeBy(onError = LogUtils::error),
            interactor.observeIsConnected().subscribeBy(onError = LogUtils::error),
            interactor.observeIsCurrentOrderExist().subscribeBy(onError = LogUtils::error),
            interactor.observeMyQueueOrdersExist().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeAlwaysCanStartBorder().subscribeBy(onError = LogUtils::error),
            interactor.observeCrewState().subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * A trip starts only when connected and on shift, with no current order and, unless the driver
     * may always start one, no order in his queue; the type is asked for when the settings allow it.
     */
    fun onCreateBorderClick() {
        // The state is read once at the click, and the checks run in order with the first match
        // winning. For example: connected, on shift, no current order, queued orders present and
        // alwaysCanStartBorder false shows the orders message.
        val state = interactor.state
        when {
            !state.isConnected -> viewState.showMessageNoConnection()
            // An empty shift Optional counts as off shift, so the click is refused until the shift
            // is known.
            !state.isOnShift.orElse(false) -> viewState.showMessageNoShift()
            // Unlike the shift check, unknown order flags count as false here and do not block the
            // start.
            state.isCurrentOrderExist.orElse(false) ||
                    (!state.alwaysCanStartBorder && state.areMyQueueOrdersExist.orElse(false)) ->
                viewState.showMessageThereAreOrders()
            // An unknown permission skips the dialog and starts with the current type.
            state.isAllowedSelectBorderType.orElse(false) -> viewState.showBorderTypeDialog(state.borderTypes)
            else -> startBorder()
        }
    }

    /**
     * position indexes borderTypes; a position out of range does nothing.
     */
    fun onBorderTypeDialogResult(position: Int) {
        interactor.state.borderTypes.getOrNull(position)?.let { borderType ->
            interactor.setBorderType(borderType)
            startBorder()
        }
    }

    private fun startBorder() {
        // Must run before isUsedTaximeter is read, because the model sets that flag in this call.
        interactor.startBorder()
        if (interactor.state.isUsedTaximeter) viewState.showTaximeter() else viewState.showHandSum()
    }
}
