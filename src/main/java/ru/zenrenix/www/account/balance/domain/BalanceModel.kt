/*
 * Loads balance-screen data from BalanceRepository and folds every result into the single
 * BalanceState kept by BaseModel. Each public loader returns a Completable that does nothing until
 * subscribed, and its data never reaches the caller; it shows up only through updateState. The
 * three pay-gate loaders each request settings for one BankCardOperationType and move their state
 * field through InProgress, then Success or Failure. Each stream-based loader moves emissions to
 * schedulers.main() before copying state. setCurrentAccount is the synchronous way to change the
 * selected account once accounts are loaded.
 */
package ru.zenrenix.www.account.balance.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.account.balance.data.BalanceRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

class BalanceModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: BalanceRepository
) : BaseModel<BalanceState>(
    startState = BalanceState(),
    schedulers = schedulers
), BalanceInteractor {

    /**
     * Subscribing sets InProgress first, and a later success or error replaces it. doOnError only
     * records the error, so the error still reaches the subscriber, and ignoreElement drops the
     * settings, which then live only in state.
     */
    override fun getReplenishPayGateSettings(): Completable {
        return repository.getPayGateSettings(BankCardOperationType.REPLENISH)
            .ioToMain()
            .doOnSubscribe { updateState(state.copy(replenishPayGateSettings = BalancePayGateSettings.InProgress)) }
            .doOnSuccess { replenishPayGateResult -> updateState(state.copy(replenishPayGateSettings = BalancePayGateSettings.Success(replenishPayGateResult))) }
            .doOnError { error -> updateState(state.copy(replenishPayGateSettings = BalancePayGateSettings.Failure(error))) }
            .ignoreElement()
    }

    /**
     * Same lifecycle as the replenish loader, but for WITHDRAWAL, writing
     * withdrawalPayGateSettings.
     */
    override fun getWithdrawalPayGateSettings(): Completable {
        return repository.getPayGateSettings(BankCardOperationType.WITHDRAWAL)
            .ioToMain()
            .doOnSubscribe { updateState(state.copy(withdrawalPayGateSettings = BalancePayGateSettings.InProgress)) }
            .doOnSuccess { withdrawalPayGateSettings -> updateState(state.copy(withdrawalPayGateSettings = BalancePayGateSettings.Success(withdrawalPayGateSettings))) }
            .doOnError { error -> updateState(state.copy(withdrawalPayGateSettings = BalancePayGateSettings.Failure(error))) }
            .ignoreElement()
    }

    /**
     * The safe-deal slot is filled from DIRECT_PAYMENT settings.
     */
    override fun getSafeDealPayGateSettings(): Completable {
        return repository.getPayGateSettings(BankCardOperationType.DIRECT_PAYMENT)
            .ioToMain()
            .doOnSubscribe { updateState(state.copy(safeDealPayGateSettings = BalancePayGateSettings.InProgress)) }
            .doOnSuccess { getSafeDealPayGateSetting -> updateState(state.copy(safeDealPayGateSettings = BalancePayGateSettings.Success(getSafeDealPayGateSetting))) }
            .doOnError { error -> updateState(state.copy(safeDealPayGateSettings = BalancePayGateSettings.Failure(error))) }
            .ignoreElement()
    }

    /**
     * Runs once per emission of the accounts stream, so every new list replaces accounts and
     * re-picks the selection together in one copy.
     */
    override fun getAccounts(): Completable {
        return repository.getAccounts()
            .observeOn(schedulers.main())
            .doOnNext { getAccountsResult ->
                val currentState = state
                // Keeps the previous selection by id when it is still in the new list. Otherwise
                // it falls back to the first account, or to an empty Optional when the list is
                // empty. For example, selected id 5 with new ids [3, 7] gives account 3, and with
                // [5, 7] the new account 5 object is used.
                val newCurrentAccount = if (currentState.currentAccount.isPresent) {
                    val oldCurrentAccount = currentState.currentAccount

                    val restoredCurrentAccount = getAccountsResult.firstOrNull { account ->
                        account.id == oldCurrentAccount.get().id
                    }

                    if (restoredCurrentAccount != null) Optional.of(restoredCurrentAccount)
                    else Optional.ofNullable(getAccountsResult.firstOrNull())
                } else {
                    Optional.ofNullable(getAccountsResult.firstOrNull())
                }

                updateState(currentState.copy(accounts = getAccountsResult, currentAccount = newCurrentAccount))
            }
            .ignoreElements()
    }

    /**
     * Each emitted flag overwrites isWithdrawalEnabled, and the flag loaders below follow the same
     * pattern with their own field.
     */
    override fun getIsdWithdrawalEnabled(): Completable {
        return repository
            .getIsWithdrawalEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isWithdrawalEnabled = it)) }
            .ignoreElements()
    }

    override fun getIsReplenishEnabled(): Completable {
        return repository
            .getIsReplenishEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isReplenishEnabled = it)) }
            .ignoreElements()
    }

    override fun getIsLifePayReplenishEnabled(): Completable {
        return repository.getIsLifePayReplenishEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isLifePayReplenishEnabled = it)) }
            .ignoreElements()
    }

    override fun getIsOperationsEnabled(): Completable {
        return repository
            .getIsOperationsEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isOperationsEnabled = it)) }
            .ignoreElements()
    }

    override fun getIsTerminalAccountsExist(): Completable {
        return repository
            .getIsTerminalAccountsExist()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isTerminalAccountsExist = it)) }
            .ignoreElements()
    }

    override fun getIsVirtualCardEnabled(): Completable {
        return repository
            .getIsVirtualCardEnabled()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(isVirtualCardEnabled = it)) }
            .ignoreElements()
    }

    /**
     * first throws NoSuchElementException when no account in state has this id, so callers must
     * pass an id from the loaded accounts list. The list itself is left unchanged.
     */
    override fun setCurrentAccount(id: Long) {
        val currentState = state
        val newCurrentAccount = Optional.of(currentState.accounts.first { it.id == id })

        updateState(currentState.copy(currentAccount = newCurrentAccount))
    }
}
