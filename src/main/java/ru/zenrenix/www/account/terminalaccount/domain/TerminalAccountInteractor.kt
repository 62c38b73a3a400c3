/*
 * Gives the presenter the terminal accounts as a Single, with TerminalAccountState as its
 * observable state.
 */
package ru.zenrenix.www.account.terminalaccount.domain

import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface TerminalAccountInteractor : Interactor<TerminalAccountState> {
    fun getTerminalAccounts(): Single<List<TerminalAccount>>
}
