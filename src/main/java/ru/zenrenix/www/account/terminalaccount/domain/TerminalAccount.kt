package ru.zenrenix.www.account.terminalaccount.domain

/**
 * An account the driver can top up through a payment terminal: the payment system and the account.
 */
data class TerminalAccount(
    val paySystem: String,
    val account: String
)
