/*
 * Immutable snapshot of the withdrawal screen. Settings and the current card start empty and the
 * sum starts null. isWithdrawalEnabled is recomputed when the sum is set, not when settings or
 * cards load.
 */
package ru.zenrenix.www.account.withdrawal.domain

import java.util.Optional
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.core.domain.account.Account

data class WithdrawalState(val account: Account,
                           val sum: Float? = null,
                           val withdrawalSettings: Optional<WithdrawalSettings> = Optional.empty(),
                           val bankCards: List<BankCard> = emptyList(),
                           val currentBankCard: Optional<BankCard> = Optional.empty(),
                           val isWithdrawalEnabled: Boolean = false)
