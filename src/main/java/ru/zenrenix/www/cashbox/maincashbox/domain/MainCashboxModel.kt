/*
 * Keeps the cashbox screen's MainCashboxState and turns cashbox and app events into new copies of
 * it. Each observe method subscribes to one source, switches to the main scheduler and writes the
 * value through updateState. initCashbox, openCashbox and closeCashbox send commands through
 * sendCommand, which records each guid in cashboxMap so that observeCashboxState can pick out this
 * model's own results. Changes to settings or shift state go through withMenu, so the menu rows'
 * enabled flags stay in step.
 */
package ru.zenrenix.www.cashbox.maincashbox.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.cashbox.maincashbox.data.MainCashboxRepository
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxMenuViewItem
import ru.zenrenix.www.cashbox.maincashbox.presentation.adapter.CashboxReportViewItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst

class MainCashboxModel @Inject constructor(
    schedulers: RxSchedulers,
    private val cashboxRepository: CashBoxRepository,
    private val repository: MainCashboxRepository
) : BaseModel<MainCashboxState>(MainCashboxState(), schedulers), MainCashboxInteractor {

    override fun observeCashboxSettings(): Completable {
        // Moving to the main scheduler keeps every read of state, and the updateState after it, on
        // the main thread; the same holds for all observe methods here.
        return cashboxRepository.observeCashboxSettings()
            .observeOn(schedulers.main())
            .doOnNext { settings -> updateState(state.copy(cashboxSettings = settings).withMenu()) }
            .ignoreElements()
    }

    /**
     * The status fills balance and flags; the results of this screen's open and close commands
     * (found by guid in cashboxMap) end the progress and ask for one message each.
     */
    override fun observeCashboxState(): Completable {
        // Status results are applied whatever their origin; an empty Optional is skipped.
        return cashboxRepository.observeLastCashboxStatus()
            .observeOn(schedulers.main())
            .doOnNext { result ->
                if (!result.isPresent) return@doOnNext
                val commandState = result.get()
                // True only for guids added by sendCommand, so opening and closing results of
                // commands this model did not send leave progress and messages as they are.
                val isOwn = state.cashboxMap.containsKey(commandState.guid)
                // A failed status query empties the balance, which the presenter shows as a
                // shimmer. A failed opening sets opened to false and keeps the server's
                // messageResult. A successful closing gives opened false and closed true; a failed
                // one gives opened true, closed false and the message. Cash in and cash out
                // replace the balance only on success, and the current-status result is ignored.
                when (commandState) {
                    is CashboxCommonState.CashboxStatus -> updateState(
                        state.copy(
                            balance = if (commandState.isSuccess) Optional.of(commandState.balance) else Optional.empty(),
                            cashboxIsOpened = Optional.of(commandState.isOpened),
                            cashboxIsBlocked = Optional.of(commandState.isBlocked),
                            firstLaunch = false
                        ).withMenu()
                    )
                    is CashboxCommonState.CashboxOpeningShift -> if (isOwn) updateState(
                        state.copy(
                            showProgress = false,
                            cashboxIsOpened = Optional.of(commandState.isSuccess),
                            showCashboxIsOpenedMessage = commandState.isSuccess,
                            message = if (commandState.isSuccess) Optional.empty() else Optional.of(commandState.messageResult)
                        ).withMenu()
                    )
                    is CashboxCommonState.CashboxClosingShift -> if (isOwn) updateState(
                        state.copy(
                            showProgress = false,
                            cashboxIsOpened = Optional.of(!commandState.isSuccess),
                            cashboxIsClosed = Optional.of(commandState.isSuccess),
                            showCashboxIsClosed = commandState.isSuccess,
                            message = if (commandState.isSuccess) Optional.empty() else Optional.of(commandState.messageResult)
                        ).withMenu()
                    )
                    is CashboxCommonState.CashboxReplenish,
                    is CashboxCommonState.CashboxWithdraw -> if (commandState.isSuccess) {
                        // The when branch admits only these two types, so when the first cast
                        // gives null the second cast holds.
                        val balance = (commandState as? CashboxCommonState.CashboxReplenish)?.balance
                            ?: (commandState as CashboxCommonState.CashboxWithdraw).balance
                        updateState(state.copy(balance = Optional.of(balance)))
                    }
                    is CashboxCommonState.CashboxCurrentStatus -> Unit
                }
            }
            .ignoreElements()
    }

    override fun observeCashboxIsBlockedReason(): Completable {
        return cashboxRepository.observeCashboxIsBlockedReason()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(cashboxIsBlockedReason = it)) }
            .ignoreElements()
    }

    override fun observeHasCurrentOrder(): Completable {
        return repository.observeHasCurrentOrder()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(hasCurrentOrder = it)) }
            .ignoreElements()
    }

    /**
     * Going offline sets the error flag and clears progress. On reconnect, progress keeps its
     * value (false && true gives false), so nothing turns it back on.
     */
    override fun observeIsConnected(): Completable {
        return repository.observeIsConnected()
            .observeOn(schedulers.main())
            .doOnNext { isConnected ->
                updateState(state.copy(showConnectionErrorMessage = !isConnected, showProgress = state.showProgress && isConnected))
            }
            .ignoreElements()
    }

    override fun observeCurrency(): Completable {
        return repository.observeCurrency()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(currency = it)) }
            .ignoreElements()
    }

    override fun initCashbox() {
        sendCommand(CashboxConst.CASHBOX_STATUS)
    }

    /**
     * The progress is cleared by this command's own opening result or by losing the connection.
     */
    override fun openCashbox() {
        sendCommand(CashboxConst.CASHBOX_OPENING)
        updateState(state.copy(showProgress = true))
    }

    /**
     * A shift with cash left in the cashbox is not closed: the driver takes the cash out first.
     */
    override fun closeCashbox() {
        // An unknown balance counts as 0, so closing goes ahead; a balance of 150.0 sets the
        // withdraw flag and sends no command.
        if (state.balance.orElse(0f) > 0f) {
            updateState(state.copy(showNeedToWithdrawMessage = true))
        } else {
            sendCommand(CashboxConst.CASHBOX_CLOSING)
            updateState(state.copy(showProgress = true))
        }
    }

    override fun onShowCashboxControl() {
        updateState(state.copy(showNeedToWithdrawMessage = false, showCashboxIsOpenedMessage = false, showCashboxIsClosed = false))
    }

    override fun getIsOpened(): Boolean = state.cashboxIsOpened.orElse(false)

    private fun sendCommand(command: CashboxConst) {
        // The returned guid is stored with the command's message constant, and that entry is what
        // later makes a result count as this model's own.
        val guid = cashboxRepository.sendCashboxConstMessage(command.messageConst, addToMap = true)
        updateState(state.copy(cashboxMap = state.cashboxMap + (guid to command.messageConst)))
    }

    /**
     * Cash moves in and out only on an open shift the driver controls by hand; the report is there
     * once the shift's state is known.
     */
    private fun MainCashboxState.withMenu(): MainCashboxState {
        val isOpened = cashboxIsOpened.orElse(false)
        // canControl is true only for an open shift whose settings are present with
        // useManualCashboxControl set; an unknown shift counts as closed.
        val canControl = isOpened && cashboxSettings.map { it.useManualCashboxControl }.orElse(false)
        // After a failed opening, cashboxIsOpened is false but present, so the report row is
        // enabled while both cash rows are disabled.
        return copy(
            menuList = listOf(
                CashboxMenuViewItem(data = CashboxMenuItem.Replenish(isEnabled = canControl)),
                CashboxMenuViewItem(data = CashboxMenuItem.Withdraw(isEnabled = canControl)),
                CashboxReportViewItem(data = CashboxMenuItem.Report(isEnabled = cashboxIsOpened.isPresent))
            )
        )
    }
}
