/*
 * Keeps the cashbox screen's state and updates it from repository streams and from the user's
 * commands. Each observe method returns a Completable whose subscription writes settings, command
 * results or locale data into the state on the main scheduler; its values are dropped, so callers
 * only see completion or error. initCashbox, replenishCashbox and withdrawCashbox send commands
 * through sendConstMessage, which records each returned guid in cashboxMap. observeCashboxState
 * checks replenish and withdraw results against that map, so only results of commands recorded
 * there clear isProcessing and set operationType.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxClosingShift
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxOpeningShift
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxReplenish
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxStatus
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxWithdraw
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst.CASHBOX_REPLENISH
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst.CASHBOX_STATUS
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst.CASHBOX_WITHDRAW

class CashboxControlModel @Inject constructor(
    schedulers: RxSchedulers,
    private val cashboxRepository: CashBoxRepository,
    private val localeSettingsDao: LocaleSettingsDao
) : BaseModel<CashboxControlState>(
    startState = CashboxControlState(),
    schedulers = schedulers
), CashboxControlInteractor {
    /**
     * Each settings emission replaces cashboxSettings in the state.
     */
    override fun observeCashboxSettings(): Completable {
        return cashboxRepository.observeCashboxSettings()
            .observeOn(schedulers.main())
            .doOnNext { settings ->
                updateState(
                    state.copy(cashboxSettings = settings)
                )
            }
            .ignoreElements()
    }

    override fun observeCashboxState(): Completable {
        return cashboxRepository.observeLastCashboxStatus()
            .observeOn(schedulers.main())
            .doOnNext { commandStatus ->
                LogUtils.debug("observeCashboxState CONTL $commandStatus state.guid ")
                // An empty Optional means there is no result yet, and such emissions leave the
                // state unchanged.
                if (commandStatus.isPresent) {
                    when (commandStatus.get()) {
                        is CashboxReplenish -> {
                            val replenish = commandStatus.get() as CashboxReplenish
                            // A result whose guid is not in cashboxMap came from a command sent
                            // elsewhere; it can still change balance and messageResult but never
                            // clears isProcessing.
                            if (state.cashboxMap.containsKey(replenish.guid)) {
                                updateState(state.copy(isProcessing = false))
                            }
                            // A successful replenish updates the balance no matter which code sent
                            // the command.
                            if (replenish.isSuccess) {
                                updateState(state.copy(balance = Optional.of(replenish.balance)))
                                // Only commands sent from this screen set the operation type
                                if (state.cashboxMap.containsKey(replenish.guid)) {
                                    updateState(state.copy(operationType = OperationType.REPLENISH))
                                }
                            }
                        }
                        is CashboxWithdraw -> {
                            val withdraw = commandStatus.get() as CashboxWithdraw
                            if (state.cashboxMap.containsKey(withdraw.guid)) {
                                updateState(state.copy(isProcessing = false))
                            }

                            if (withdraw.isSuccess) {
                                LogUtils.debug("CashboxWithdraw balance = ${withdraw.balance}")
                                updateState(state.copy(balance = Optional.of(withdraw.balance)))
                                // Only a withdraw sent from this model is tagged with
                                // OperationType.WITHDRAW.
                                if (state.cashboxMap.containsKey(withdraw.guid)) {
                                    updateState(
                                        state.copy(
                                            balance = Optional.of(withdraw.balance),
                                            operationType = OperationType.WITHDRAW
                                        )
                                    )
                                }
                            }
                        }
                        is CashboxClosingShift -> {
                            val closingShift = commandStatus.get() as CashboxClosingShift
                            // A successful close means the shift is now closed, so isOpened is the
                            // inverse of isSuccess: isSuccess true gives Optional.of(false), and a
                            // failed close leaves it true.
                            updateState(state.copy(isOpened = Optional.of(!closingShift.isSuccess)))
                        }
                        is CashboxOpeningShift -> {
                            val openingShift = commandStatus.get() as CashboxOpeningShift
                            // Here isOpened follows isSuccess directly, so a failed open reports
                            // the shift as not opened.
                            updateState(state.copy(isOpened = Optional.of(openingShift.isSuccess)))
                        }
                        else -> Unit
                    }
                    // Runs for every present result, including CashboxStatus and unmatched types,
                    // after the branch's own updates, so each result's message replaces the
                    // previous one.
                    updateState(state.copy(messageResult = Optional.of(commandStatus.get().messageResult)))
                }
            }
            .ignoreElements()

    }

    /**
     * Reads the same stream as observeCashboxState but reacts only to CashboxStatus results,
     * replacing balance, isBlocked and isOpened together.
     */
    override fun observeCashboxStatus(): Completable {
        return cashboxRepository.observeLastCashboxStatus()
            .observeOn(schedulers.main())
            .doOnNext { commandStatus ->
                if (commandStatus.isPresent) {
                    if (commandStatus.get() is CashboxStatus) {
                        val status = commandStatus.get() as CashboxStatus
                        val isOpened = Optional.of(status.isOpened)
                        val isBlocked = Optional.of(status.isBlocked)
                        // A balance is shown only for a successful status with an open shift; for
                        // example isSuccess true with isOpened false gives an empty balance.
                        val balance = if (commandStatus.get().isSuccess && status.isOpened) {
                            Optional.of(status.balance)
                        } else {
                            Optional.empty()
                        }
                        updateState(
                            state.copy(
                                balance = balance, isBlocked = isBlocked,
                                isOpened = isOpened
                            )
                        )
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeLocaleSettings(): Completable {
        return localeSettingsDao.observeLocaleSettings()
            .ioToMain(schedulers)
            .doOnNext { entity ->
                updateState(
                    state.copy(currencyName = entity.currencyName)
                )
            }.ignoreElements()
    }

    override fun initCashbox() {
        // The status request goes through the same path, so its guid is recorded in cashboxMap as
        // well.
        sendConstMessage(CASHBOX_STATUS.messageConst)
    }

    override fun replenishCashbox(sum: String) {
        // A comma decimal such as "12,5" becomes 12.5f, while a sum that does not parse, such as
        // "abc", is sent as 0f rather than skipped.
        sendConstMessage(CASHBOX_REPLENISH.messageConst, sum.replace(",", ".").toFloatOrNull() ?: 0f)
        // Clearing balance, isOpened and isBlocked after sending leaves them empty until the next
        // result arrives, while isProcessing marks the wait.
        resetCashboxState()
        updateState(
            state.copy(isProcessing = true)
        )
    }

    override fun withdrawCashbox(sum: String) {
        // Unlike replenishCashbox, a sum that does not parse sends nothing and leaves the state as
        // it was.
        sum.replace(",", ".").toFloatOrNull()?.let {
            sendConstMessage(CASHBOX_WITHDRAW.messageConst, it)
            resetCashboxState()
            updateState(
                state.copy(isProcessing = true)
            )
        }
    }

    /**
     * The guid comes from the repository call; copying the map before adding to it leaves the
     * previous state's map unchanged, and a repeated guid overwrites its earlier command code.
     */
    private fun sendConstMessage(messageConst: Short, sum: Float = 0F) {
        val guid = cashboxRepository.sendCashboxConstMessage(messageConst, sum, true)
        LogUtils.debug("sendConstMessage messageConst == $messageConst sum ==$sum")
        // Remember the command sent under this guid to match its result later
        val map = state.cashboxMap.toMutableMap()
        map[guid] = messageConst
        updateState(state.copy(cashboxMap = map))
    }

    private fun resetCashboxState() {
        // Empty Optionals stand for unknown values, which is different from Optional.of(false).
        updateState(state.copy(balance = Optional.empty(), isOpened = Optional.empty(), isBlocked = Optional.empty()))
    }
}
