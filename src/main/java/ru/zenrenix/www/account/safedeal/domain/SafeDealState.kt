/*
 * Holds safe-deal screen data as an immutable value; defaults mean no settings, no cards, no
 * current card and nothing in progress.
 */
package ru.zenrenix.www.account.safedeal.domain

import java.util.Optional

import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings

data class SafeDealState(
    val payGateSettings: Optional<PayGateSettings> = Optional.empty(),
    val bankCards: List<BankCard> = emptyList(),
    val currentBankCard: Optional<BankCard> = Optional.empty(),
    val isInProgress: Boolean = false
)
