/*
 * Represents the lifecycle of one pay-gate settings request: not started, running, loaded with
 * settings, or failed with its error.
 */
package ru.zenrenix.www.account.balance.domain

import ru.zenrenix.www.account.core.domain.PayGateSettings

sealed class BalancePayGateSettings {
    object Undefined : BalancePayGateSettings()
    object InProgress : BalancePayGateSettings()
    data class Success(val settings: PayGateSettings) : BalancePayGateSettings()
    data class Failure(val error: Throwable) : BalancePayGateSettings()
}
