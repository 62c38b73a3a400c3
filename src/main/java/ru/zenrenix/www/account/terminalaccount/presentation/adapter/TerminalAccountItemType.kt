/*
 * Row kinds of the terminal account list; the ordinal is the view type that the holder creator
 * registers.
 */
package ru.zenrenix.www.account.terminalaccount.presentation.adapter

enum class TerminalAccountItemType {
    TERMINAL_ACCOUNT
}
