/*
 * Holds everything the balance screen shows as one immutable value: pay gate settings for
 * replenish, withdrawal and the safe deal, the loaded accounts with the selected one, and the
 * feature flags.
 */
package ru.zenrenix.www.account.balance.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.account.Account

/**
 * The defaults are empty, false or Undefined, so the screen can render before any request
 * finishes, and the safe deal row stays hidden while its settings remain Undefined.
 */
data class BalanceState(
    val replenishPayGateSettings: BalancePayGateSettings = BalancePayGateSettings.Undefined,
    val withdrawalPayGateSettings: BalancePayGateSettings = BalancePayGateSettings.Undefined,
    val safeDealPayGateSettings: BalancePayGateSettings = BalancePayGateSettings.Undefined,
    val accounts: List<Account> = listOf(),
    val currentAccount: Optional<Account> = Optional.empty(),
    val isReplenishEnabled: Boolean = false,
    val isWithdrawalEnabled: Boolean = false,
    val isLifePayReplenishEnabled: Boolean = false,
    val isOperationsEnabled: Boolean = false,
    val isTerminalAccountsExist: Boolean = false,
    val isVirtualCardEnabled: Boolean = false
)
