/*
 * Closed set of the three cashbox menu entries, each carrying only whether it is enabled.
 */
package ru.zenrenix.www.cashbox.maincashbox.domain

sealed class CashboxMenuItem {
    data class Report(val isEnabled: Boolean) : CashboxMenuItem()
    data class Replenish(val isEnabled: Boolean) : CashboxMenuItem()
    data class Withdraw(val isEnabled: Boolean) : CashboxMenuItem()
}
