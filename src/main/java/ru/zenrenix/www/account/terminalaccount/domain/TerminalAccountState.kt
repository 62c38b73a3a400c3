/*
 * State of the terminal account screen; the account list is empty by default.
 */
package ru.zenrenix.www.account.terminalaccount.domain

data class TerminalAccountState(
    val terminalAccounts: List<TerminalAccount> = emptyList()
)
