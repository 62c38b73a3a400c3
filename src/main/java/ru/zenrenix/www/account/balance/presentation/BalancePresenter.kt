package ru.zenrenix.www.account.balance.presentation

import ru.zenrenix.www.account.balance.domain.BalancePayGateSettings
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemStatus

private fun BalancePayGateSettings.toItemStatus(): BalanceManagementAccountItemStatus {
    return when (this) {
        // Undefined is shown as IN_PROGRESS, never ERROR; with no else branch, any new settings
        // case fails compilation here.
        BalancePayGateSettings.Undefined,
        BalancePayGateSettings.InProgress ->
            BalanceManagementAccountItemStatus.IN_PROGRESS

        is BalancePayGateSettings.Failure ->
            BalanceManagementAccountItemStatus.ERROR

        is BalancePayGateSettings.Success ->
            BalanceManagementAccountItemStatus.SUCCESS
    }
}
