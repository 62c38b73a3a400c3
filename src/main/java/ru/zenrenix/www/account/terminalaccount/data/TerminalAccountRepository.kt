/*
 * Supplies the terminal accounts as a Single that emits the list once.
 */
package ru.zenrenix.www.account.terminalaccount.data

import io.reactivex.Single
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccount

interface TerminalAccountRepository {
    val terminalAccounts: Single<List<TerminalAccount>>
}
