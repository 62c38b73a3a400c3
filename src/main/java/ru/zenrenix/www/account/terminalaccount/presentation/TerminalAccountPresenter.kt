/*
 * On first attach, asks the interactor for the terminal accounts and renders the state's list as
 * numbered rows; the subscriber ignores the loaded list and only logs errors, so rendering depends
 * on the state alone.
 */
package ru.zenrenix.www.account.terminalaccount.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccountInteractor
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccountState
import ru.zenrenix.www.account.terminalaccount.presentation.adapter.TerminalAccountItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * The accounts the driver can top up through a payment terminal, as the taxi server sent them.
 */
@InjectViewState
class TerminalAccountPresenter @Inject constructor(interactor: TerminalAccountInteractor) :
    BasePresenter<TerminalAccountState, TerminalAccountView, TerminalAccountInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Rows are numbered by position from 1: accounts X and Y give TerminalAccountItem(1, …)
        // and TerminalAccountItem(2, …).
        mapStateToRender({ it.terminalAccounts }) { accounts ->
            viewState.renderList(accounts.mapIndexed { index, it -> TerminalAccountItem(index + 1L, it.paySystem, it.account) })
        }
        disposeOnDestroy(interactor.getTerminalAccounts().subscribe({}, LogUtils::error))
    }
}
