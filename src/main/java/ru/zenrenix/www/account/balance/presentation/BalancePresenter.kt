/*
 * Drives the balance screen by binding the view to slices of a BalanceState held by the
 * interactor, starting the loading requests, and turning taps into navigation. On first attach,
 * two renderers are registered before the requests start. One feeds the account pager; the other
 * rebuilds the management list from the whole state. The requests are Completables and return no
 * value to the presenter. Selecting an account goes back to the interactor, and item clicks hand
 * the current account to the view as a parcelable.
 */
package ru.zenrenix.www.account.balance.presentation

import io.reactivex.Completable
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.balance.domain.BalanceInteractor
import ru.zenrenix.www.account.balance.domain.BalancePayGateSettings
import ru.zenrenix.www.account.balance.domain.BalanceState
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItem
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemStatus
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemType
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountTitleItem
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@InjectViewState
class BalancePresenter @Inject constructor(interactor: BalanceInteractor) :
    BasePresenter<BalanceState, BalanceView, BalanceInteractor>(interactor) {

    /**
     * Every request runs for the presenter's life; a failed one is logged (a failed pay gate
     * request is already shown as ERROR through its state).
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The pager position is the index of the current account in the list, or 0 when no account
        // is selected.
        mapStateToRender({ it.accounts }, { it.currentAccount }) { (accounts, currentAccount) ->
            val position = currentAccount.map { accounts.indexOf(it) }.orElse(0)
            viewState.renderAccounts(accounts.map(AccountItem::fromAccount), position.coerceAtLeast(0))
        }
        // The whole state is mapped because flags and all three pay gate settings feed the list.
        mapStateToRender({ it }) { viewState.renderManagementItems(it.toManagementItems()) }

        // Each of the ten requests is subscribed separately, so one failing does not stop the
        // others.
        listOf(
            interactor.getAccounts(),
            interactor.getIsReplenishEnabled(),
            interactor.getIsdWithdrawalEnabled(),
            interactor.getIsLifePayReplenishEnabled(),
            interactor.getIsOperationsEnabled(),
            interactor.getIsTerminalAccountsExist(),
            interactor.getIsVirtualCardEnabled(),
            interactor.getReplenishPayGateSettings(),
            interactor.getWithdrawalPayGateSettings(),
            interactor.getSafeDealPayGateSettings()
        ).forEach { request: Completable -> disposeOnDestroy(request.subscribe({}, LogUtils::error)) }
    }

    /**
     * Only forwards the id. The pager and list change only through the state mappings above.
     */
    fun onAccountChanged(id: Long) {
        interactor.setCurrentAccount(id)
    }

    fun onManagementItemClick(type: BalanceManagementAccountItemType) {
        // Read from the interactor's state at click time. It is empty when no account is selected,
        // and then the four account-bound types below do nothing.
        val account = interactor.getState().currentAccount.map { it.toAccountParcelable() }
        when (type) {
            BalanceManagementAccountItemType.OPERATIONS -> account.ifPresent(viewState::showOperations)
            BalanceManagementAccountItemType.WITHDRAWAL -> account.ifPresent(viewState::showWithdrawal)
            BalanceManagementAccountItemType.REPLENISH -> account.ifPresent(viewState::showReplenish)
            BalanceManagementAccountItemType.LIFE_PAY_REPLENISH -> account.ifPresent(viewState::showLifePayReplenish)
            // These three destinations take no account and open even when none is selected.
            BalanceManagementAccountItemType.VIRTUAL_CARD -> viewState.showVirtualCard()
            BalanceManagementAccountItemType.TERMINAL_ACCOUNTS -> viewState.showTerminalAccounts()
            BalanceManagementAccountItemType.SAFE_DEAL -> viewState.showSafeDeal()
        }
    }
}

/**
 * The rows the driver may use, in a fixed order under one title: replenish, withdrawal and the
 * safe deal follow their pay gate's status, the others are ready at once. No rows, no title.
 */
private fun BalanceState.toManagementItems(): List<BaseListItem> {
    val items = mutableListOf<BaseListItem>()
    // Appends a row only when its flag is set, so rows keep the order of the calls below.
    fun add(isEnabled: Boolean, type: BalanceManagementAccountItemType, status: BalanceManagementAccountItemStatus) {
        // The id is the type's ordinal, so a row keeps the same id across rebuilds as long as the
        // enum order is unchanged.
        if (isEnabled) items.add(BalanceManagementAccountItem(id = type.ordinal.toLong(), type = type, status = status))
    }
    val ready = BalanceManagementAccountItemStatus.SUCCESS
    add(isOperationsEnabled, BalanceManagementAccountItemType.OPERATIONS, ready)
    add(isReplenishEnabled, BalanceManagementAccountItemType.REPLENISH, replenishPayGateSettings.toItemStatus())
    add(isLifePayReplenishEnabled, BalanceManagementAccountItemType.LIFE_PAY_REPLENISH, ready)
    add(isWithdrawalEnabled, BalanceManagementAccountItemType.WITHDRAWAL, withdrawalPayGateSettings.toItemStatus())
    add(isVirtualCardEnabled, BalanceManagementAccountItemType.VIRTUAL_CARD, ready)
    add(isTerminalAccountsExist, BalanceManagementAccountItemType.TERMINAL_ACCOUNTS, ready)
    // The safe deal has no flag. Its row appears once the settings leave Undefined, showing
    // IN_PROGRESS while InProgress and ERROR on Failure.
    add(safeDealPayGateSettings !is BalancePayGateSettings.Undefined, BalanceManagementAccountItemType.SAFE_DEAL, safeDealPayGateSettings.toItemStatus())
    // Example: with only operations enabled the result is [title, OPERATIONS], while with nothing
    // enabled it is an empty list.
    if (items.isNotEmpty()) items.add(0, BalanceManagementAccountTitleItem())
    return items
}

/**
 * Built fresh on each click from the current account's fields.
 */
private fun Account.toAccountParcelable() = AccountParcelable(id, name, sum, isMain, currency)

private fun BalancePayGateSettings.toItemStatus(): BalanceManagementAccountItemStatus {
    return when (this) {
        // Undefined and InProgress both show as IN_PROGRESS, so replenish and withdrawal rows look
        // the same before their request starts as while it runs.
        BalancePayGateSettings.Undefined,
        BalancePayGateSettings.InProgress ->
            BalanceManagementAccountItemStatus.IN_PROGRESS

        is BalancePayGateSettings.Failure ->
            BalanceManagementAccountItemStatus.ERROR

        is BalancePayGateSettings.Success ->
            BalanceManagementAccountItemStatus.SUCCESS
    }
}
