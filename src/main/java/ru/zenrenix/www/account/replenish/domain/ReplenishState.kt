/*
 * Holds an immutable snapshot of the replenish screen, where only the account must be supplied and
 * every other field starts empty, null or false. Changes are made by copying the state with new
 * values.
 */
package ru.zenrenix.www.account.replenish.domain

import java.util.Optional

import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

data class ReplenishState(
    val account: Account,
    val payGateSettings: Optional<PayGateSettings> = Optional.empty(),
    val replenishSettings: Optional<ReplenishSettings> = Optional.empty(),
    val sum: Float? = null,
    val bankCards: List<BankCard> = emptyList(),
    val currentBankCard: Optional<BankCard> = Optional.empty(),
    val isReplenishEnabled: Boolean = false,
    val isInProgress: Boolean = false,
    val isBankCardsInProgress: Boolean = false,
    val replenishResult: Optional<ReplenishAccountResult> = Optional.empty(),
    val driverInfo: Optional<DriverInfo> = Optional.empty()
)
