/*
 * One bank and account that a terminal payment can be made to.
 */
package ru.zenrenix.www.core.data.network.account

data class TerminalAccountResponse(
    val bankName: String,
    val bankAccount: String
)
